/*
 * Holds the string constants shared by this package: path pieces for finding a node's node.ndf
 * under a package's ns directory, separators for building and splitting dotted keys, IData key
 * names for connection, listener and notification data, and full service names. The fields are
 * package-private and there are no instances, so only classes in this package read them.
 */
package com.wm.pkg.art.externalization;

import java.io.File;

/*
 * This class includes various constants
 */

public final class DynamicVariablesConstants {

	/**
	 * The private constructor means the class is only a holder for static values.
	 */
	private DynamicVariablesConstants() {
	}

	/**
	 * It has a separator on both sides so constructFilePath can put it straight between the
	 * package directory and the node's folder path, giving "/ns/" on a system that uses "/".
	 */
	static final String NS_DIRECTORY = File.separator + "ns" + File.separator;
	/**
	 * The leading separator lets this be appended directly to the node's folder path, ending the
	 * path with the node.ndf file inside that folder.
	 */
	static final String NODE_NDF_FILE = File.separator + "node.ndf";
	static final String DOT = ".";
	/**
	 * String.split takes a regular expression, where a bare "." matches any character, so
	 * splitting on dots needs this escaped form and not DOT.
	 */
	static final String DOT_PAT = "\\.";
	/**
	 * The Character form serves String.replace(char, char) in createNamespaceKey and
	 * generateAssetId. COLON_STR below serves String.split in getAssetDisplayName.
	 */
	static final Character COLON_CHAR = ':';
	static final String COLON_STR = ":";
	static final String EQUALS = "=";
	static final String DEFAULT_ENCODING = "UTF-8";
	static final String DYNAMIC_KEY = "dyanmicKey";
	static final String DYNAMIC_VARIABLE = "dynamicVariable";
	/**
	 * iDataNodePropertiesToString returns this value when encoding fails.
	 */
	static final String EMPTY = "";
	static final String ARTCONNECTION_NAMESPACE = "artConnection";
	static final String ARTLISTENER_NAMESPACE = "artListener";
	static final String ARTNOTIFICATION_NAMESPACE = "artNotification";
	/**
	 * getIRTNodeProperties reads this key from a node's IData and expects a Base64 string of
	 * binary-coded IData under it.
	 */
	static final String IRTNODE_PROPERTY = "IRTNODE_PROPERTY";
	static final String NODE_NSNAME = "node_nsName";
	static final String ADAPTER_TYPE_NAME = "adapterTypeName";
	static final String PACKAGE_NAME = "packageName";
	static final String PASSWORD = "password";
	static final String PASSWORD_PREFIX = "wm.is.art.";
	static final String CONNECTION_STATE = "connectionState";
	
	/************************** Service Names ******************************/
	
	static final String LIST_CONNECTIONS_SERVICE = "pub.art.connection:listAdapterConnections";
	/**
	 * Each service name has the form folder path, colon, service name. The colon is what separates
	 * the two parts.
	 */
	static final String LIST_LISTENERS_SERVICE = "pub.art.listener:listAdapterListeners";
	static final String LIST_POLLING_NOTIFICATION_SERVICE = "pub.art.notification:listAdapterPollingNotifications";
	static final String LIST_LISTENER_NOTIFICATION_SERVICE = "pub.art.notification:listAdapterListenerNotifications";
	static final String LISTREGISTEREDADAPTER_SERVICE = "pub.art:listRegisteredAdapters";
	static final String ADAPTER_ID_SERVICE = "wm.art.ic:getAdapterIDByTypeName";
	static final String UPDATE_CONN_ASSET = "wm.art.dev.connection:updateConnectionNode";
	static final String ENABLE_CONN_ASSET = "pub.art.connection:enableConnection";
	static final String DISABLE_CONN_ASSET = "pub.art.connection:disableConnection";
	static final String DESCRIBE_CONN_PROP = "wm.art.dev.connection:fetchConnectionMetadata";
	static final String DESCRIBE_CONN_POOL_PROP = "wm.art.dev.connection:fetchConnectionManagerMetadata";

	/****************** Connection Constants ********************************/

	static final String REGISTEREDADAPTER_LIST = "registeredAdapterList";
	/**
	 * These values are the IData keys for connection data. The constant names need not match their
	 * values, so code should look up by the value.
	 */
	static final String CONNECTION_DATA_LIST = "connectionDataList";
	static final String CONNECTION_ALIAS = "connectionAlias";
	static final String CONNECTION_FACTORY_TYPE = "connectionFactoryType";
	static final String CONNECTION_FACTORY_TYPE_NAME = "connectionFactoryTypeName";
	static final String CONNECTION_PROPERTIES = "connectionProperties";
	static final String CONNECTION_SETTINGS = "connectionSettings";
	static final String CONNECTION_ENABLED = "connectionEnabled";
	static final String CONNECTION_MANAGEMENT_PROPERTIES = "connectionManagerProperties";
	static final String CONNECTION_MANAGER_SETTINGS = "connectionManagerSettings";
	static final String CONNECTION_NODE_VERSION = "connectionNodeVersion";
	/**
	 * The key value is the short string "xflds", not the longer wording in the constant's name.
	 */
	static final String CONNECTION_XFORM_FIELDS = "xflds";
	static final String CONNECTION_POOLABLE = "poolable";
	/**
	 * These pool and startup keys are written as plain strings, so whoever reads them must use
	 * exactly these spellings.
	 */
	static final String MIN_POOL_SIZE = "minimumPoolSize";
	static final String MAX_POOL_SIZE = "maximumPoolSize";
	static final String POOL_INC_SIZE = "poolIncrementSize";
	static final String BLOCK_TOUT = "blockingTimeout";
	static final String EXPIRE_TOUT = "expireTimeout";
	static final String RETRY_CNT = "startupRetryCount";
	static final String BACKOFF_SECS = "startupBackoffSecs";
	static final String HEART_BEAT_SECS = "heartBeatInterval";
	static final String CONNECTION_DATA_NODE_NAME = "connDataNodeName";
	
	
	/****************** Listener Constants *********************************/
	
	static final String LISTENER_NAME = "listenerName";
	/**
	 * The listener keys follow the same pattern as the connection keys: one list key, a per-entry
	 * name key and a settings group.
	 */
	static final String LISTENER_PROPERTIES = "listenerProperties";
	static final String LISTENER_DATA_LIST = "listenerDataList";
	static final String LISTENER_TEMPLATE = "listenerTemplate";
	static final String LISTENER_CLASS_NAME = "listenerClassName";
	static final String LISTENER_SETTINGS = "listenerSettings";
	static final String LISTENER_ENABLED = "listenerEnabled";
	static final String LISTENER_SUSPENDED = "listenerSuspended";
	static final String RETRY_LIMIT = "retryLimit";
	static final String RETRY_BACKOFF_TIMEOUT = "retryBackoffTimeout";

	/****************** Notifications Constants ****************************/
	
	static final String NOTIFICATION_DATA_LIST = "notificationDataList";
	/**
	 * Notifications point back to their listener by node name through this key, alongside their
	 * own notification node name.
	 */
	static final String LISTENER_NODE_NAME = "listenerNodeName";
	static final String NOTIFICATION_NAME = "notificationName";
	static final String NOTIFICATION_NODE_NAME = "notificationNodeName";
	static final String POLLING_NOTIFICATION = "pollingNotification";
	/**
	 * The key value is "extendedStatus", which differs from the constant's name.
	 */
	static final String NOTIFICATION_EXTENDED_STATUS_PROPERTIES = "extendedStatus";
	static final String NOTIFICATION_INTERVAL = "notificationInterval";
	static final String NOTIFICATION_IMMEDIATE = "notificationImmediate";
	static final String NOTIFICATION_OVERLAP = "notificationOverlap";
	static final String NOTIFICATION_SETTINGS = "notificationSettings";
	static final String NOTIFICATION_SUSPENDED_STATUS = "suspendStatus";
	static final String NOTIFICATION_ENABLED_STATUS = "enabledStatus";
	static final String NOTIFICATION_ENABLED = "notificationEnabled";
	/**
	 * The value is the generic key "userName", not a notification-specific one.
	 */
	static final String NOTIFICATION_USER = "userName";
}
