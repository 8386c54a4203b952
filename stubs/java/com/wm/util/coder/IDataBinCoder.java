/* Stand-in for the host server's API: writes an IData as bytes, here in the same form as XMLCoder. */
package com.wm.util.coder;

public class IDataBinCoder extends XMLCoder {
}
