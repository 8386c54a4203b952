/*
 * Example: does the host server's part. It creates ConnectionDynamicVariablesProcessor, runs one
 * command on the packages under -Dpackages.dir and prints what the processor returns.
 *   template | apply FILE | list | describe ID | enable ID | disable ID | update ID KEY=VALUE... | lookup REF VALUE
 */
import com.softwareag.is.dynamicvariables.assets.IAsset;
import com.softwareag.is.dynamicvariables.assets.ILookupOption;
import com.wm.pkg.art.externalization.ConnectionDynamicVariablesProcessor;

import java.io.FileReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class ConnectionExample {

	public static void main(String[] args) throws Exception {
		ConnectionDynamicVariablesProcessor processor = new ConnectionDynamicVariablesProcessor();
		switch (args.length == 0 ? "" : args[0]) {
		case "template":
			Properties template = processor.getTemplateProperties();
			for (String key : new TreeSet<>(template.stringPropertyNames())) {
				System.out.println(key + "=" + template.getProperty(key));
			}
			break;
		case "apply":
			Properties file = new Properties();
			try (Reader reader = new FileReader(args[1])) {
				file.load(reader);
			}
			// The host passes only the keys of the processor's type, with that prefix removed.
			String prefix = processor.getType() + ".";
			Properties variables = new Properties();
			for (String key : file.stringPropertyNames()) {
				if (key.startsWith(prefix)) {
					variables.setProperty(key.substring(prefix.length()), file.getProperty(key));
				}
			}
			processor.process(variables);
			System.out.println("applied " + variables.size() + " variables");
			break;
		case "list":
			for (IAsset asset : processor.listAssets()) {
				System.out.println(asset);
			}
			break;
		case "describe":
			System.out.println(processor.describeAsset(args[1]));
			System.out.println("state property: " + processor.getAssetStateProperty(args[1]));
			break;
		case "enable":
			System.out.println(processor.enableAsset(args[1]));
			break;
		case "disable":
			System.out.println(processor.disableAsset(args[1]));
			break;
		case "update":
			Map<String, String> properties = new LinkedHashMap<>();
			for (int i = 2; i < args.length; i++) {
				properties.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
			}
			System.out.println(processor.updateAsset(args[1], properties));
			break;
		case "lookup":
			for (ILookupOption option : processor.lookupValues(args[1], args[2], new LinkedHashMap<>())) {
				System.out.println(option.getValue() + " (" + option.getDisplayValue() + ") " + option.getFieldValues());
			}
			break;
		default:
			System.err.println("usage: ConnectionExample template | apply FILE | list | describe ID | enable ID"
					+ " | disable ID | update ID KEY=VALUE... | lookup REF VALUE");
			System.exit(2);
		}
	}
}
