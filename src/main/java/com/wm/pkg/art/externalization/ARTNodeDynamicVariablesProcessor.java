/*
 * Applies externally supplied property values to adapter node files on disk. process groups the
 * incoming properties by package, derives an asset name from each key and collects the values into
 * one holder per node in dynamicVarMap. notifyUpdate then passes each holder to updateNode, which
 * decodes the node's stored property string, lets the subclass merge the values through
 * updateNodeProperties, and writes the file back. Subclasses supply the template through
 * includeNodeProperties, the key-splitting rule through isKnownToken, and the merge itself.
 */
package com.wm.pkg.art.externalization;

import com.softwareag.is.dynamicvariables.DynamicVariable;
import com.softwareag.is.dynamicvariables.DynamicVariablesException;
import com.softwareag.is.dynamicvariables.DynamicVariablesHelper;
import com.softwareag.is.dynamicvariables.DynamicVariablesLogger;
import com.softwareag.is.dynamicvariables.processors.IDataXMLCoderDynamicVariablesProcessor;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.util.Values;
import com.wm.util.coder.XMLCoder;
import com.wm.util.text.Strings;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * @exclude
 */
abstract class ARTNodeDynamicVariablesProcessor extends IDataXMLCoderDynamicVariablesProcessor {

    /**
     * Keyed by package plus asset name, and emptied by notifyUpdate at the end of every process
     * call, so holders never carry over between runs.
     */
    protected HashMap<String, ARTNodeDynamicVariables> dynamicVarMap = new HashMap<String, ARTNodeDynamicVariables>();
    /**
     * Static, so one coder is shared by every instance for reading and writing node files.
     */
    protected static XMLCoder coder = new XMLCoder();

    
     @Override
    public Properties getTemplateProperties() {
        Properties p = new Properties();
        // If the subclass throws, the error is logged and whatever it had already put into p is
        // still returned.
        try {
            includeNodeProperties(p);
        } catch (Exception e) {
            DynamicVariablesLogger.logError(9999, e.getMessage());
        }
        return p;
    }

    @Override
    public void process(Properties p) {

        Map<String, Properties> pkgGroup = DynamicVariablesHelper.groupProperties(p);

        Set<String> pkgSet = pkgGroup.keySet();
        for (String pkg : pkgSet) {
            Properties allAssetPropsInPkg = pkgGroup.get(pkg);
            Set<String> keys = allAssetPropsInPkg.stringPropertyNames();

            for (String key : keys) {

                String assetName = getAssetName(key);
                // Adding the package keeps assets with the same name in different packages apart.
                String dynamicKey = pkg + "." + assetName;
                
                DynamicVariable variable = processVariable(allAssetPropsInPkg.getProperty(key));
                // For masked keys only asterisks are logged, so the substituted value never
                // reaches the log.
                if (DynamicVariablesHelper.isKeyMasked(key)) {
                    DynamicVariablesLogger.log(9999, 4, new Object[]{"Substituted variables  ==>>" + key + "=******"});
                } else {
                    DynamicVariablesLogger.log(9999, 4, new Object[]{"Substituted variables  ==>>" + key + "=" + variable.getValue()});
                }
                
                
                ARTNodeDynamicVariables nodeDV = dynamicVarMap.get(dynamicKey);
                // The first key seen for a node creates its holder, and later keys reuse it, so
                // all of a node's properties are gathered before its file is written once.
                if (null == nodeDV) {
                    nodeDV = createARTNodeDynamicVariables(pkg, assetName);
                    dynamicVarMap.put(dynamicKey, nodeDV);
                }
                // Strips the asset name and its dot, so key "a.b.conn.user" with asset "a.b" gives
                // "conn.user".
                String connProp = key.substring(assetName.length() + 1);
                DynamicVariablesUtils.propToIData(nodeDV.getNodeProperties(), connProp, variable.getValue());
            }
        }

        notifyUpdate();
    }

    private void notifyUpdate() {

        Set<Map.Entry<String, ARTNodeDynamicVariables>> setOfEntries = dynamicVarMap.entrySet();
        Iterator<Map.Entry<String, ARTNodeDynamicVariables>> iterator = setOfEntries.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ARTNodeDynamicVariables> entry = iterator.next();
            // A holder only has a file when the node file existed when it was created; otherwise
            // just a warning is logged.
            if (null != entry.getValue().getFile()) {
                try {
                    updateNode(entry.getValue());
                } catch (Exception e) {
                    DynamicVariablesLogger.logError(9999, "Update Failed for Node : " + entry.getValue().getNsName() + " Exception : " + Strings.getErrorText(e, false));
                }

            } else {
                DynamicVariablesLogger.logWarning(9999, entry.getValue().getNsName() + " doesn't  exist in Package:" + entry.getValue().getPackage());
            }
            // Removed whether the update succeeded, failed or was skipped, and a failure on one
            // node does not stop the others.
            iterator.remove();
        }

    }


    protected void updateNode(
            ARTNodeDynamicVariables nodeDV) throws DynamicVariablesException {
        try {
            IData nodeIData = coder.readFromFile(nodeDV.getFile()).getIData();
            IDataCursor cursor = nodeIData.getCursor();
            String encodedProperties = IDataUtil.getString(cursor, "IRTNODE_PROPERTY");
            IData currNodeProperties = null;

            // When the node has no encoded properties, or they decode to null, the file is left
            // untouched.
            if (null != encodedProperties) {
                currNodeProperties = DynamicVariablesUtils.stringToIDataNodeProperties(encodedProperties);
                if (null != currNodeProperties) {
                    updateNodeProperties(nodeDV, currNodeProperties);
                    IDataUtil.put(cursor, "IRTNODE_PROPERTY",
                            DynamicVariablesUtils.iDataNodePropertiesToString(currNodeProperties));
                    coder.writeToFile(nodeDV.getFile(), Values.use(nodeIData));
                }
            }

        } catch (Exception e) {
            // Any read, decode or write error reaches notifyUpdate wrapped in this exception.
            throw new DynamicVariablesException(e);
        }

    }
    
    protected abstract void includeNodeProperties(Properties p);

    protected abstract void updateNodeProperties(ARTNodeDynamicVariables nodeDV,
            IData currNodeProperties) throws DynamicVariablesException;

    protected abstract boolean isKnownToken(String token);

    /**
     * Scans tokens from the end for the last known token and keeps everything before it; if none
     * is known, all but the final token is kept. With "conn" known, "a.b.conn.user" splits to
     * [a,b,conn,user], the match is at i=2, so j=1 and the result is "a.b".
     */
    protected String getAssetName(String key) {

        String[] tokens = key.split("\\.");

        int j = tokens.length - 2;

        for (int i = tokens.length - 1; i >= 0; i--) {
            if (isKnownToken(tokens[i])) {
                j = i - 1;
                break;
            }
        }

        StringBuilder assetName = new StringBuilder();
        for (int i = 0; i <= j; i++) {
            assetName.append(tokens[i]);
            if (i < j) {
                assetName.append(".");
            }

        }

        return assetName.toString();
    }

    /**
     * Creates the dynamic variable holder for a node, attaching its file when it exists.
     */
    private ARTNodeDynamicVariables createARTNodeDynamicVariables(String pkg, String name) {

        ARTNodeDynamicVariables info = new ARTNodeDynamicVariables(name, pkg);

        // The path is recorded even when no file exists there, so it stays available on the
        // holder.
        String filePath = DynamicVariablesUtils.constructFilePath(pkg, name);
        info.setPath(filePath);

        File f = new File(filePath);
        if (f.exists()) {
            info.setFile(f);
        }
        return info;
    }
 
   

}
