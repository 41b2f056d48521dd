/*
 * Exercises the personal-workspace calls of the services facade for the user who owns the session.
 * Each test gets a fresh folder in that workspace from abrirPersonal, which JUnit runs after the
 * base class has opened servicios. borrarPersonal deletes that folder afterwards, together with
 * whatever the test left inside it. Results are checked with the base helpers id, assertOk and
 * assertError. nombresPersonal reads the workspace back through the client API to confirm what
 * each call left behind.
 */
package com.rensatec.llink.online.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LAPI_USERS;
import com.opentext.api.LLValue;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKGetVolIdPersonal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Operations in the personal workspace of the user that opened the session; its node id is the user's
 * id. What it holds is read through the client API, as the facade has no listing for it.
 */
public class LLNKSvPersonalTest extends LLNKSvPrueba {

	/**
	 * Id of the session user, set before each test; the *Personal calls take it to address the
	 * workspace root.
	 */
	private int personal;
	/**
	 * Folder made for the current test; its name carries System.nanoTime, so each run gets a
	 * distinct name.
	 */
	private int carpetaPersonal;

	@Before
	public void abrirPersonal() throws Exception {
		// GetCurrentUserID fills this LLValue out-parameter rather than returning the id, and its
		// return code is not checked here.
		LLValue usuario = new LLValue();
		new LAPI_USERS(servicios.getLlSession()).GetCurrentUserID(usuario);
		personal = usuario.toInteger();
		carpetaPersonal = id(servicios.createFolderPersonal(personal, "personal " + System.nanoTime()));
	}

	@After
	public void borrarPersonal() throws Exception {
		// Deleting the folder also removes its contents, so tests need not clean up what they add
		// under it; documents added at the workspace root must be deleted by the test itself.
		assertOk(servicios.deleteFolderPersonal(carpetaPersonal));
	}

	/** Names of what the personal folder holds, in name order. */
	private List nombresPersonal(int idCarpeta) {
		// ListObjects fills this list with one record per child of idCarpeta; a nonzero return
		// fails the test.
		LLValue lista = new LLValue().setList();
		// The personal volume id is looked up from the session on every call, as ListObjects needs
		// it alongside the folder id.
		int volumen = LLNKGetVolIdPersonal.getVolIdPersonal(servicios.getLlSession());
		assertEquals(0, new LAPI_DOCUMENTS(servicios.getLlSession()).ListObjects(volumen, idCarpeta, "DTREE", null, 0, lista));
		List nombres = new ArrayList();
		for (int i = 0; i < lista.size(); i++)
			nombres.add(lista.toValue(i).toString("Name"));
		return nombres;
	}

	@Test
	public void anadeDocumentosEnLaRaizYEnUnaCarpetaEnSusCuatroFormas() throws Exception {
		// These documents sit at the workspace root, outside the per-test folder, so the nanoTime
		// suffix keeps their names apart from earlier runs.
		String marca = " " + System.nanoTime();
		// The path-string and File overloads without a name store the document under the local
		// file name, which the membership check below relies on.
		int a = id(servicios.addDocumentPersonal(new Integer(personal), fichero("raiz1" + marca, "uno").getAbsolutePath()));
		File raiz2 = fichero("raiz2" + marca, "dos");
		int b = id(servicios.addDocumentPersonal(new Integer(personal), raiz2));
		// The File overload must have released the local file by the time it returns.
		assertFalse(abierto(raiz2));
		// With a name given, the stored name comes from the third argument rather than from c.txt,
		// and a new document starts at version 1.
		LLNKSvDataOperation resultado = servicios.addDocumentPersonal(new Integer(carpetaPersonal), fichero("c.txt", "tres").getAbsolutePath(), "Nomina");
		id(resultado);
		assertEquals(new Integer(1), resultado.getResultNumVer());
		File d = fichero("d.txt", "cuatro");
		id(servicios.addDocumentPersonal(new Integer(carpetaPersonal), d, "Recibo"));
		assertFalse(abierto(d));

		// Both named uploads appear under their given names, Nomina before Recibo.
		assertEquals(Arrays.asList("Nomina", "Recibo"), nombresPersonal(carpetaPersonal));
		// The root may hold other content, so only membership is checked; putting both contains
		// results in one list makes a failure show which name is missing.
		List raiz = nombresPersonal(personal);
		assertEquals(Arrays.asList(Boolean.TRUE, Boolean.TRUE), Arrays.asList(Boolean.valueOf(raiz.contains("raiz1" + marca)), Boolean.valueOf(raiz.contains("raiz2" + marca))));
		// Root documents lie outside carpetaPersonal, so the teardown would not remove them.
		assertOk(servicios.deleteDocumentPersonal(a));
		assertOk(servicios.deleteDocumentPersonal(b));
	}

	@Test
	public void rechazaAnadirEnUnaCarpetaPersonalLlena() throws Exception {
		// numMax - 1 subfolders plus one document fill the folder exactly; with a limit of 5, four
		// folders and ultimo.txt make five, so the next add must be refused.
		int numMax = Integer.parseInt(configuracion(LLNKSvApplicationData.CAMPO_NUMMAX));
		for (int i = 0; i < numMax - 1; i++)
			id(servicios.createFolderPersonal(carpetaPersonal, "c" + i));
		id(servicios.addDocumentPersonal(new Integer(carpetaPersonal), fichero("ultimo.txt", "uno")));
		// The named File overload must hit the same limit check, with the configured message and
		// -1 as data.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT,
				servicios.addDocumentPersonal(new Integer(carpetaPersonal), fichero("sobra.txt", "dos"), "sobra"));
	}

	@Test
	public void creaYBorraCarpetasConSuContenido() throws Exception {
		int subcarpeta = id(servicios.createFolderPersonal(carpetaPersonal, "Sub"));
		int documento = id(servicios.addDocumentPersonal(new Integer(subcarpeta), fichero("dentro.txt", "uno")));
		assertEquals(Arrays.asList("Sub"), nombresPersonal(carpetaPersonal));
		// Deleting the subfolder takes the document inside it along, so the document id no longer
		// names a document afterwards.
		assertOk(servicios.deleteFolderPersonal(subcarpeta));
		assertEquals(Collections.EMPTY_LIST, nombresPersonal(carpetaPersonal));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.deleteDocumentPersonal(documento));
	}

	@Test
	public void rechazaBorrarComoCarpetaLoQueNoLoEs() throws Exception {
		int documento = id(servicios.addDocumentPersonal(new Integer(carpetaPersonal), fichero("doc.txt", "uno")));
		// A document id given as a folder is refused, and the document stays where it was.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.deleteFolderPersonal(documento));
		assertEquals(Arrays.asList("doc.txt"), nombresPersonal(carpetaPersonal));
	}

	@Test
	public void borraUnaVersionYElDocumento() throws Exception {
		int documento = id(servicios.addDocumentPersonal(new Integer(carpetaPersonal), fichero("v.txt", "uno")));
		// A second version is created through the client API directly, so the document has
		// versions 1 and 2 before any deletion.
		assertEquals(0, new LAPI_DOCUMENTS(servicios.getLlSession()).CreateVersion(LLNKGetVolIdPersonal.getVolIdPersonal(servicios.getLlSession()),
				documento, fichero("v2.txt", "dos").getAbsolutePath(), new LLValue()));
		assertOk(servicios.deleteDocumentPersonal(documento, new Integer(1)));
		// Once version 1 is gone, version 2 is the only one left and can't be deleted; asking for
		// version 1 again then reports it as not found.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_DELETE_VERSION_DOCUMENT, servicios.deleteDocumentPersonal(documento, new Integer(2)));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NOT_FOUND_VERSION, servicios.deleteDocumentPersonal(documento, new Integer(1)));
		// Without a version number the whole document is deleted.
		assertOk(servicios.deleteDocumentPersonal(documento));
		assertEquals(Collections.EMPTY_LIST, nombresPersonal(carpetaPersonal));
	}

	@Test
	public void creaYBorraUnAliasDeUnDocumentoDeEmpresa() throws Exception {
		// The original lives in the enterprise test folder; its volume id, read from objectInfo,
		// is passed to createAliasPersonal, which places the alias in carpetaPersonal under the
		// given name.
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("original.txt", "uno")));
		int volumen = Integer.parseInt(info(documento).getVolumeId());
		int alias = id(servicios.createAliasPersonal(volumen, documento, "Acceso directo", carpetaPersonal));

		LLValue datos = new LLValue().setAssocNotSet();
		// The alias is read from the personal volume, and its OriginalID must point back at the
		// enterprise document.
		assertEquals(0, new LAPI_DOCUMENTS(servicios.getLlSession()).GetObjectInfo(
				LLNKGetVolIdPersonal.getVolIdPersonal(servicios.getLlSession()), alias, datos));
		assertEquals(documento, datos.toInteger("OriginalID"));
		assertEquals(Arrays.asList("Acceso directo"), nombresPersonal(carpetaPersonal));

		// Removing the alias empties the personal folder but leaves the original in the enterprise
		// folder.
		assertOk(servicios.deleteAliasPersonal(alias));
		assertEquals(Collections.EMPTY_LIST, nombresPersonal(carpetaPersonal));
		assertEquals(Arrays.asList("original.txt"), nombres(carpeta));
	}

	@Test
	public void rechazaBorrarComoAliasLoQueNoLoEs() throws Exception {
		int documento = id(servicios.addDocumentPersonal(new Integer(carpetaPersonal), fichero("no-alias.txt", "uno")));
		// A plain document given as an alias is refused and stays listed.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.deleteAliasPersonal(documento));
		assertEquals(Arrays.asList("no-alias.txt"), nombresPersonal(carpetaPersonal));
	}
}
