/*
 * Loads key/value settings from an XML file and serves them per application. setFile checks that
 * the file exists and is not empty, then parses it with a validating DOM parser into one row per
 * Parameter element: parent attribute value, key and value. It then groups those rows into a map
 * from that parent value to a map of key to value. getValue reads only that map, so setFile,
 * called directly or through the path constructor, must succeed before any lookup.
 */
package com.rensatec.llink.online.applicationdata;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LLNKSvApplicationData {

	/**
	 * Maps the application value taken from a Parameter's parent element to that application's
	 * key-to-value map; only generateHashMap builds it.
	 */
	private HashMap connectionValues = null;
	private File file = null;
	
	public static String CAMPO_IP = "arco.livelink.ip";
	public static String CAMPO_PORT = "arco.livelink.port";
	public static String CAMPO_BBDD = "arco.livelink.bbdd";
	public static String CAMPO_NUMMAX = "arco.livelink.nummax";
	public static String CAMPO_USER = "arco.livelink.user";
	public static String CAMPO_PASSWORD = "arco.livelink.password";
	public static String CAMPO_INSERTID = "arco.livelink.insertId";
	public static String CAMPO_POOL = "arco.livelink.pool";
	public static String CAMPO_FILESECURE = "arco.livelink.fileSecure";
	public static String CAMPO_PARAMETERUSER = "arco.livelink.parameterUser";
	public static String CAMPO_TYPESECUREFILE = "arco.livelink.secureFileAppl";
	public static String CAMPO_BBDD_USER = "arco.bd.usuario";
	public static String CAMPO_BBDD_PASSWORD = "arco.bd.password";

	/**
	 * Leaves file null, so getValue throws until setFile is called.
	 */
	public LLNKSvApplicationData() throws Exception{
	}

	public LLNKSvApplicationData(String ruta) throws Exception{
		setFile(ruta);
	}

	/**
	 * Turns every parser warning, error and fatal error into a SAXException, so any validation
	 * problem, even a warning, aborts parsing and propagates out of setFile.
	 */
	private class MyErrorHandler implements ErrorHandler {

        public void warning(SAXParseException exception)
            throws SAXException {
            throw new SAXException(exception);
        }

        public void error(SAXParseException exception)
                        throws SAXException {
            throw new SAXException(exception);
        }

        public void fatalError(SAXParseException exception)
                        throws SAXException {
            throw new SAXException(exception);
        }
    }

	/**
	 * On success this replaces any earlier settings, since generateHashMap assigns a brand-new
	 * map.
	 */
	public void setFile(String aFile) throws Exception{
		file = new File(aFile);
		if(!file.exists())
			throw new Exception("El fichero xml de datos de la aplicacion "+file.getPath()+" no existe o no existen permisos para acceder al mismo" );
		else if(file.exists() && file.length() == 0)
				throw new Exception("El fichero xml de datos de la aplicacion "+file.getPath()+" esta vacio" );
				
		// Parsing runs only after both checks pass, so a zero-length file is rejected with its own
		// message rather than by the parser.
		ArrayList arraylist = getApplicationDataConnection();
		generateHashMap(arraylist);
	}

	/**
	 * Finds elements named Parameter at any depth and builds each row from the element's direct
	 * parent.
	 */
	private ArrayList getApplicationDataConnection() throws Exception{
		ArrayList data = new ArrayList();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docbuilder = null;
		Document aDocument = null;
		Element aParam = null;
		try{
			factory.setValidating(true);
			docbuilder = factory.newDocumentBuilder();
		    docbuilder.setErrorHandler(new MyErrorHandler());
		}
		catch(ParserConfigurationException e){
			throw e;
		}
		
		try{
			aDocument = docbuilder.parse(file);
		}catch(IOException ioe){
			throw ioe;
		}

		//Leemos todos los elementos con tag 'Parameter'
		NodeList allParams = aDocument.getElementsByTagName("Parameter");

		int paramsNumber = allParams.getLength();
		if(paramsNumber == 0) {
			throw new Exception("En el fichero "+file+" no existe el elemento con etiqueta 'Parameter'.");
		}
		//Recorremos todos los elementos encontrados
		for(int i = 0; i < paramsNumber; ++i){
			ArrayList aux = new ArrayList();
			aParam = (Element)allParams.item(i);
			Node ancestor = aParam.getParentNode();

			//Obtenemos los atributos del elemento ancestro
			NamedNodeMap paramsAncestor = ancestor.getAttributes();
			int paramCount = paramsAncestor.getLength();
			int x=0;

			// Valor del atributo del elemento ancestro (Application)
			for(x=0; x < paramCount; ++x){
				Attr param = (Attr)paramsAncestor.item(x);
				String paramValue = param.getValue();
				// Each insert at index 0 pushes earlier values right, so index 0 ends up holding
				// the parent's last attribute in map order. Example: a parent with a="X" and b="Y"
				// gives [Y, X], then [Y, key, X] and finally [Y, key, value, X].
				aux.add(0, paramValue);
			}

			//Valor del atributo 'key' del elemento 'Parameter'
			String key = aParam.getAttribute("key");

			//Valor del atributo 'value' del elemento 'Parameter'
			String value = aParam.getAttribute("value");
			// Needs at least one parent attribute; with none the list is empty and add(1, key)
			// throws IndexOutOfBoundsException.
			aux.add(1, key);
			aux.add(2,value);
			data.add(aux);
		}
		return data;
	}
	
	/**
	 * Groups rows by their index-0 application value and assumes that rows of one application are
	 * adjacent. A change of value starts a new inner map, and putting it replaces any map stored
	 * earlier under that name. Example: rows for A, A, B, A leave A holding only the last row's
	 * key. A repeated key within one run keeps the last value.
	 */
	private void generateHashMap(ArrayList aArrayList) throws Exception{
		
		String auxKey = "";
		connectionValues = new HashMap();
		
		//Generamos el mapa de valores por aplicacion
		int size = aArrayList.size();
		for(int i = 0; i < size; ++i){
			ArrayList aux = (ArrayList)aArrayList.get(i);
			String applicationKey = (String)aux.get(0);
			if(!applicationKey.equals(auxKey)){
				HashMap data = new HashMap();
				data.put(aux.get(1), aux.get(2));
				connectionValues.put(applicationKey, data);
			}
			else{
				HashMap data = (HashMap)connectionValues.get(applicationKey);
				data.put(aux.get(1), aux.get(2));
				connectionValues.put(applicationKey, data);
			}
			// Remembers this row's application so that the next row can tell whether it continues
			// the same run.
			auxKey = applicationKey;
		}
	}
	
	/**
	 * El metodo devuelve el valor para una clave y una aplicacion concreta.
	 * @param anApplication
	 * @param aKey
	 * @return String
	 * @throws Exception
	 */
	public String getValue(String anApplication, String aKey) throws Exception{
		
		// file is non-null only once setFile has been called.
		if(file != null){
			Object value = null;
			HashMap data = null;
			// A missing application and a key absent from it each throw, with a distinct message.
			if(connectionValues.containsKey(anApplication)){
				data = (HashMap)connectionValues.get(anApplication);
				value = data.get(aKey);
				if(value == null){
					throw new Exception("No existe el valor para la clave solicitada '"+aKey+"' de la aplicacion '"+anApplication+"'.");
				}
				else{
					return value.toString();
				}
			}
			else{
				throw new Exception("La aplicacion '"+anApplication+"', cuyos parametros se solicitan, no esta registrada en el fichero xml: "+file);
			}
		}
		else {
			throw new Exception("La referencia al fichero XML, cuyos parametros se pretenden leer es NULL. Asegurese de aplicar previamente" +
				" a este metodo, el metodo setFile(File)");
		}
	}    
}
