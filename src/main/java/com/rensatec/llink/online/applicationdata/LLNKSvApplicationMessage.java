/*
 * Loads message texts from an XML file into a shared per-application lookup and caches one
 * instance, reloading it when the file's modification time changes. getInstance compares the
 * file's timestamp with the static lastUpdate through equallastModified, which also sets
 * flagEqual. createInstance then builds a new instance only when none exists or the timestamp
 * differed. Building runs setFile, which records the timestamp, checks the file, parses Parameter
 * elements with a validating DOM parser into rows and groups them through generateHashMap into the
 * static map. getValue looks an application up there and falls back to a DEFAULT application, and
 * getErrorCode separately extracts a bracketed number from a message string.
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

public class LLNKSvApplicationMessage {

	/**
	 * Holds the cached instance that getInstance returns; every successful reload replaces it.
	 */
	private static LLNKSvApplicationMessage apMe = null;
	/**
	 * Static, so every instance shares it, and building any instance overwrites it, including
	 * through the public constructor.
	 */
	private static HashMap connectionValues = null;
	private File file = null;
	/**
	 * Holds the file modification time last seen, in milliseconds as File.lastModified returns it;
	 * both equallastModified and setFile write it.
	 */
	private static long lastUpdate;
	/**
	 * Holds the outcome of the latest equallastModified call for createInstance to read; it stays
	 * false until that method first finds an unchanged timestamp.
	 */
	private static boolean flagEqual;

	public static String MSG_ERROR_writeToSocket = "arco.session.writeToSocket";
	public static String MSG_INFO_OK_OPERATION = "arco.operation.ok_operation";
	public static String MSG_ERROR_KO_OPERATION = "arco.operation.ko_operation";
	public static String MSG_ERROR_ACCESSWS = "arco.operation.ko_accesws";
	public static String MSG_ERROR_NUMMAX_ELEMENT = "arco.operation.ko_nummax_element_folder";
	public static String MSG_ERROR_KO_FILE = "arco.operation.ko_file";
	public static String MSG_ERROR_KO_DIRECTORY = "arco.operation.ko_directory";
	public static String MSG_ERROR_KO_FILENAME = "arco.operation.ko_filename";
	public static String MSG_ERROR_NO_FOLDER = "arco.operation.no_folder";
	public static String MSG_ERROR_NO_DOCUMENT = "arco.operation.no_document";
	public static String MSG_ERROR_NO_OBJECT = "arco.operation.no_object";
	public static String MSG_ERROR_DATE = "arco.operation.error_date";
	public static String MSG_ERROR_KO_GETINFOCATEGORY = "arco.operation.ko_infoCategory";
	public static String MSG_ERROR_NO_CATEGORYIDORNAME = "arco.operation.no_categoryIdOrName";
	public static String MSG_ERROR_KO_ASSIGNCATEGORY = "arco.operation.ko_assignCategory";
	public static String MSG_ERROR_NOTFOUND_CAT = "arco.operation.not_found_Category";
	public static String MSG_ERROR_ALREADYASSIGNED_CAT = "arco.operation.already_assignedCategory";
	public static String MSG_ERROR_NOTFOUND_ATTR_IN_CAT = "arco.operation.no_found_attr_in_Category";
	public static String MSG_ERROR_NAME_DOCUMENT = "arco.operation.error_name_document";
	public static String MSG_ERROR_KO_DELETE_VERSION_DOCUMENT = "arco.operation.ko_delete_version";
	public static String MSG_ERROR_NOT_FOUND_VERSION = "arco.operation.not_found_version";
	public static String MSG_ERROR_KO_USER_SESSION = "arco.operation.ko_user_session";
	
	public LLNKSvApplicationMessage() throws Exception {
	}
	/**
	 * Builds a separate instance outside the cache, but still replaces the shared static map and
	 * lastUpdate.
	 */
	public LLNKSvApplicationMessage(String path) throws Exception {
		setFile(path);
	}

	/**
	 * Escalates warnings as well as errors, so any parser report aborts parsing and the exception
	 * leaves setFile and getInstance.
	 */
	private class MyErrorHandler implements ErrorHandler {

		public void warning(SAXParseException exception) throws SAXException {
			throw new SAXException(exception);
		}

		public void error(SAXParseException exception) throws SAXException {
			throw new SAXException(exception);
		}

		public void fatalError(SAXParseException exception) throws SAXException {
			throw new SAXException(exception);
		}
	}
	
	/**
	 * Reached only when apMe is null or the timestamp changed, so a new instance is built here. If
	 * construction throws, apMe keeps the previous instance.
	 */
	private static void createInstance(String ruta) throws Exception {
		if (apMe == null || !flagEqual) {
			try {
				apMe = new LLNKSvApplicationMessage(ruta);
			} catch (Exception e) { 
				throw e;
			}
		}
	}

	/**
	 * Compares only the timestamp, not the path, so a later call with a different path but an
	 * unchanged time returns the instance built from the earlier path. Example: the first call
	 * builds the instance and stores time T, later calls seeing T return it, and once the time
	 * becomes T2 the instance is rebuilt. Because lastUpdate already holds T2 before rebuilding, a
	 * failed rebuild of an existing instance is not retried until the time changes again, and
	 * calls in between return the previous instance.
	 */
	public static LLNKSvApplicationMessage getInstance(String ruta) throws Exception {
		try {
			// apMe == null short-circuits, so the first call skips the timestamp check and
			// flagEqual keeps its default false.
			if (apMe == null || !equallastModified(ruta)) {
				createInstance(ruta);
			}
		} catch (Exception e) {
			throw e;
		}
		return apMe;
	}
	
	/**
	 * File.lastModified returns 0 for a missing file, so a vanished file counts as changed unless
	 * lastUpdate is also 0, and the rebuild then throws from setFile.
	 */
	private static boolean equallastModified(String ruta) {
		File file = new File(ruta);

		if (lastUpdate == file.lastModified()) {
			flagEqual = true;
			return true;
		} else {
			lastUpdate = file.lastModified();
			flagEqual = false;
		}
		return false;
	}
	
	/**
	 * Rows take the same shape as in the data loader: the parent's last attribute value in map
	 * order, then key and value. A parent without attributes makes add(1, key) throw
	 * IndexOutOfBoundsException.
	 */
	private ArrayList getApplicationMessage() throws Exception {
		ArrayList data = new ArrayList();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docbuilder = null;
		Document aDocument = null;
		Element aParam = null;

		try {
			factory.setValidating(true);
			docbuilder = factory.newDocumentBuilder();
			docbuilder.setErrorHandler(new MyErrorHandler());
		} catch (ParserConfigurationException e) {
			throw e;
		}
		try {
			aDocument = docbuilder.parse(file);
		} catch (IOException ioe) {
			throw ioe;
		}

		// Leemos todos los elementos con tag 'Parameter'
		NodeList allParams = aDocument.getElementsByTagName("Parameter");

		int paramsNumber = allParams.getLength();

		if (paramsNumber == 0) {
			throw new Exception("En el fichero " + file + " no existe el elemento con etiqueta 'Parameter'.");
		}
		// Recorremos todos los elementos encontrados
		for (int i = 0; i < paramsNumber; ++i) {
			ArrayList aux = new ArrayList();
			aParam = (Element) allParams.item(i);
			Node ancestor = aParam.getParentNode();

			// Obtenemos los atributos del elemento ancestro
			NamedNodeMap paramsAncestor = ancestor.getAttributes();
			int paramCount = paramsAncestor.getLength();
			int x = 0;

			// Valor del atributo del elemento ancestro (Application)
			for (x = 0; x < paramCount; ++x) {
				Attr param = (Attr) paramsAncestor.item(x);
				String paramValue = param.getValue();
				aux.add(0, paramValue);
			}

			// Valor del atributo 'key' del elemento 'Parameter'
			String key = aParam.getAttribute("key");

			// Valor del atributo 'value' del elemento 'Parameter'
			String value = aParam.getAttribute("value");
			aux.add(1, key);
			aux.add(2, value);
			data.add(aux);
		}
		return data;
	}
	
	private void setFile(String aFile) throws Exception {
		file = new File(aFile);
		// Recorded before the existence check, so lastUpdate reflects this path even when loading
		// then fails.
		lastUpdate = file.lastModified();
		if (!file.exists())
			throw new Exception("El fichero xml de datos de la aplicacion " + file.getPath() + " no existe o no existen permisos para acceder al mismo");
		else if (file.exists() && file.length() == 0)
			throw new Exception("El fichero xml de datos de la aplicacion " + file.getPath() + " esta vacio");

		ArrayList arraylist = getApplicationMessage();
		generateHashMap(arraylist);
	}

	/**
	 * Rows of one application must be adjacent, because a change of application starts a fresh
	 * inner map that overwrites any earlier one under that name, so rows for A, B, A keep only the
	 * last A run. The static map is assigned first, so a rebuild discards all previously loaded
	 * messages.
	 */
	private void generateHashMap(ArrayList aArrayList) throws Exception {

		String auxKey = "";
		connectionValues = new HashMap();

		// Generamos el mapa de valores por aplicacion
		int size = aArrayList.size();
		for (int i = 0; i < size; ++i) {
			ArrayList aux = (ArrayList) aArrayList.get(i);
			String applicationKey = (String) aux.get(0);
			if (!applicationKey.equals(auxKey)) {
				HashMap data = new HashMap();
				data.put(aux.get(1), aux.get(2));
				connectionValues.put(applicationKey, data);
			} else {
				HashMap data = (HashMap) connectionValues.get(applicationKey);
				data.put(aux.get(1), aux.get(2));
				connectionValues.put(applicationKey, data);
			}
			auxKey = applicationKey;
		}
	}
	
	/**
	 * Extracts the integer between the first '[' and the first ']' in msg, returning -1 when there
	 * is none. Example: in "Fallo [23] al leer" the '[' is at 6 and the ']' at 9, so substring(7,
	 * 9) gives "23" and the result is 23.
	 */
	public static int getErrorCode(String msg) throws Exception {
		int posIni = msg.indexOf("[");
		int posFin = msg.indexOf("]");
		int iCod = 0;
		String sCod;
		
		// Requires ']' after '[' with at least one character between them. "[]" gives -1, and so
		// does "a]b[1]", whose first ']' at 1 lies before '[' at 3.
		if (posIni > -1 && posFin > -1 && posFin > posIni + 1) {
			sCod = msg.substring(posIni + 1, posFin);
		} else {
			sCod = "-1";
		}
		// Non-numeric or out-of-int-range text, such as "[x]" or "[ 5]", also yields -1.
		try {
			iCod = Integer.parseInt(sCod);
		} catch (Exception e) {
			iCod = -1;
		}
		return iCod;
	}

	/**
	 * El metodo devuelve el valor para una clave y una aplicacion concreta.
	 * 
	 * @param anApplication
	 * @param aKey
	 * @return String
	 * @throws Exception
	 */
	public String getValue(String anApplication, String aKey) throws Exception {

		// Only setFile sets file, so an instance from the no-argument constructor throws here.
		if (file != null) {
			Object value = null;
			HashMap data = null;
			// DEFAULT is tried only when the application itself is absent. Example: with entries
			// only under DEFAULT, ("X", k) returns DEFAULT's k, but if X exists without k the
			// lookup throws.
			if (connectionValues.containsKey(anApplication)) {
				data = (HashMap) connectionValues.get(anApplication);
				value = data.get(aKey);
			} else if (connectionValues.containsKey("DEFAULT")) {
				data = (HashMap) connectionValues.get("DEFAULT");
				value = data.get(aKey);
			} else {
				throw new Exception("La aplicacion '" + anApplication + "', cuyos parametros se solicitan, y la aplicación por defecto DEFAULT no están registradas en el fichero xml: " + file);
			}

			// The message names the requested application even when the lookup used DEFAULT.
			if (value == null) {
				throw new Exception("No existe el valor para la clave solicitada '" + aKey + "' de la aplicacion '" + anApplication + "'.");
			} else {
				return value.toString();
			}
		} else {
			throw new Exception("La referencia al fichero XML, cuyos parametros se pretenden leer es NULL. Asegurese de aplicar previamente"
					+ " a este metodo, el metodo setFile(File)");
		}
	}
}
