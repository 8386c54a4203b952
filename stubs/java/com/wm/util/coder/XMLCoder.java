/*
 * Stand-in for the host server's API: reads and writes an IData as readable XML of this stand-in's
 * own form. Each element is named after its value's type (String, Integer, Long, Double, Float,
 * Boolean, StringArray, IData, IDataArray) and carries its key in the attribute "name".
 */
package com.wm.util.coder;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.util.Values;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes only this form, not the host server's own XMLCoder form with a Values root
 * element, so a node file written by the host server fails to decode here with "unknown element".
 */
public class XMLCoder {

	public Values readFromFile(File file) throws IOException, InvalidDatatypeException {
		try (InputStream in = new FileInputStream(file)) {
			return Values.use(decode(in));
		}
	}

	public void writeToFile(File file, Values values) throws IOException, InvalidDatatypeException {
		try (OutputStream out = new FileOutputStream(file)) {
			encode(out, values.getIData());
		}
	}

	public void encode(OutputStream out, IData data) throws IOException, InvalidDatatypeException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(toElement(doc, null, data));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (InvalidDatatypeException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public IData decode(InputStream in) throws IOException, InvalidDatatypeException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			Object data = toValue(root);
			if (data instanceof IData) {
				return (IData) data;
			}
		} catch (InvalidDatatypeException | IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		throw new InvalidDatatypeException("the document is not an IData");
	}

	private static Element toElement(Document doc, String name, Object value) throws InvalidDatatypeException {
		String type = value instanceof IData ? "IData" : value instanceof IData[] ? "IDataArray"
				: value instanceof String[] ? "StringArray" : value == null ? "null" : value.getClass().getSimpleName();
		Element element = doc.createElement(type);
		if (name != null) {
			element.setAttribute("name", name);
		}
		if (value instanceof IData) {
			IDataCursor cursor = ((IData) value).getCursor();
			while (cursor.next()) {
				element.appendChild(toElement(doc, cursor.getKey(), cursor.getValue()));
			}
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value) {
				element.appendChild(toElement(doc, null, item));
			}
		} else if (List.of("String", "Integer", "Long", "Double", "Float", "Boolean").contains(type)) {
			element.setTextContent(value.toString());
		} else {
			throw new InvalidDatatypeException("cannot encode a value of type " + type);
		}
		return element;
	}

	private static Object toValue(Element element) throws InvalidDatatypeException {
		String text = element.getTextContent();
		try {
			switch (element.getTagName()) {
			case "String":
				return text;
			case "Integer":
				return Integer.valueOf(text);
			case "Long":
				return Long.valueOf(text);
			case "Double":
				return Double.valueOf(text);
			case "Float":
				return Float.valueOf(text);
			case "Boolean":
				return Boolean.valueOf(text);
			case "IData":
				IData data = IDataFactory.create();
				for (Element child : children(element)) {
					IDataUtil.put(data.getCursor(), child.getAttribute("name"), toValue(child));
				}
				return data;
			case "StringArray":
			case "IDataArray":
				List<Object> items = new ArrayList<>();
				for (Element child : children(element)) {
					items.add(toValue(child));
				}
				return items.toArray("StringArray".equals(element.getTagName()) ? new String[0] : new IData[0]);
			default:
				throw new InvalidDatatypeException("unknown element " + element.getTagName());
			}
		} catch (NumberFormatException | ArrayStoreException e) {
			throw new InvalidDatatypeException("bad value in element " + element.getTagName() + ": " + text);
		}
	}

	private static List<Element> children(Element element) {
		List<Element> children = new ArrayList<>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
