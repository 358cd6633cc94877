import esa.opensf.osfi.XMLParser;

import java.io.FileNotFoundException;

import org.w3c.dom.Element;

/**
 * Reads an XML file, validated against a schema when one is given, and prints its elements.
 * Usage: java -cp target/classes examples/ReadXml.java FILE [SCHEMA]
 */
@SuppressWarnings ("deprecation")
public class ReadXml {
	public static void main (String[] args) {
		try {
			Element root = XMLParser.read (args[0], args.length > 1 ? args[1] : null).getDocumentElement();
			System.out.println ("Root: " + root.getNodeName());
			for (Element child : XMLParser.getChildElements (root, null))
				System.out.println ("  " + child.getNodeName() + " = " + child.getTextContent());
		} catch (FileNotFoundException e) {
			System.out.println ("File not found: " + e.getMessage());
		} catch (Exception e) {
			System.out.println (e.getMessage());
		}
	}
}
