/*
 * Exercises the enterprise-workspace operations of LLNKSvServicios end to end: sessions, documents
 * and versions, downloads, deletion, folders, copying a local directory tree, listing, object
 * info, moves and updates. The later tests cover the refusals each of these must give. Every test
 * works inside the folder the base class created for it. Most tests confirm a call's effect by
 * reading back through nombres or info. Refusals go through assertError, which pins the code, the
 * -1 data and the configured message, not just a failure.
 */
package com.rensatec.llink.online.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKObjectInfo;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Operations on the enterprise workspace, through LLNKSvServicios against the stand-in server.
 */
public class LLNKSvServiciosTest extends LLNKSvPrueba {

	@Test
	public void abreSesionConLasCredencialesDeLaConfiguracion() throws Exception {
		// A second facade opened from the configured credentials must see the folder the first one
		// created, both in the enterprise listing and by listing it directly.
		LLNKSvServicios otros = new LLNKSvServicios(APPL);
		assertTrue(nombres(ENTERPRISE).contains(info(carpeta).getName()));
		assertOk(otros.listObjects(carpeta));
	}

	@Test
	public void abreSesionConUsuarioYClave() throws Exception {
		// Passing the configured user and password explicitly must also give a working session,
		// shown by a folder created through it appearing in the base session's listing.
		LLNKSvServicios otros = new LLNKSvServicios(APPL, configuracion(LLNKSvApplicationData.CAMPO_USER),
				configuracion(LLNKSvApplicationData.CAMPO_PASSWORD));
		id(otros.createFolder(carpeta, "del usuario"));
		assertEquals(Arrays.asList("del usuario"), nombres(carpeta));
	}

	@Test
	public void anadeDocumentoDesdeRutaDesdeFicheroYEnLaCarpetaPorDefecto() throws Exception {
		// The path and File overloads without a name keep the local file name; the listing comes
		// back in name order, acta before informe.
		id(servicios.addDocument(new Integer(carpeta), fichero("informe.txt", "uno").getAbsolutePath()));
		File acta = fichero("acta.txt", "dos");
		id(servicios.addDocument(new Integer(carpeta), acta));
		assertEquals(Arrays.asList("acta.txt", "informe.txt"), nombres(carpeta));
		assertFalse(abierto(acta));

		// Sin carpeta, el documento va a la de arco.livelink.insertId.
		File defecto = fichero("defecto " + System.nanoTime() + ".txt", "tres");
		int documento = id(servicios.addDocument(null, defecto));
		assertEquals(configuracion(LLNKSvApplicationData.CAMPO_INSERTID), info(documento).getParentId());
		assertOk(servicios.deleteDocument(documento));
	}

	@Test
	public void anadeDocumentoConNombre() throws Exception {
		// The third argument overrides the stored name, and a new document starts at version 1.
		LLNKSvDataOperation resultado = servicios.addDocument(new Integer(carpeta), fichero("origen.txt", "uno").getAbsolutePath(), "Contrato");
		int documento = id(resultado);
		assertEquals(new Integer(1), resultado.getResultNumVer());
		File otro = fichero("otro.txt", "dos");
		id(servicios.addDocument(new Integer(carpeta), otro, "Anexo"));
		assertEquals(Arrays.asList("Anexo", "Contrato"), nombres(carpeta));
		assertFalse(abierto(otro));
		assertEquals("Contrato", info(documento).getName());
	}

	@Test
	public void anadeVersiones() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("v.txt", "uno")));
		// Each added version returns its new number: 2, then 3; objectInfo then reports the latest
		// as the text 3.
		LLNKSvDataOperation resultado = servicios.addVersionDocument(documento, fichero("v2.txt", "dos").getAbsolutePath());
		assertOk(resultado);
		assertEquals(new Integer(2), resultado.getResultNumVer());
		assertEquals(new Integer(3), servicios.addVersionDocument(documento, fichero("v3.txt", "tres")).getResultNumVer());
		assertEquals("3", info(documento).getVersionNum());
	}

	@Test
	public void descargaLaUltimaVersionOUnaDada() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("d.txt", "uno")));
		assertOk(servicios.addVersionDocument(documento, fichero("d2.txt", "dos")));
		File destino = new File(tmp.getRoot(), "descargado.txt");
		// Without a version number the latest (dos) is downloaded; asking for 1 then overwrites
		// the same destination with the first (uno).
		assertOk(servicios.downloadDocument(documento, destino.getAbsolutePath()));
		assertEquals("dos", leer(destino));
		assertOk(servicios.downloadDocument(documento, destino.getAbsolutePath(), new Integer(1)));
		assertEquals("uno", leer(destino));
	}

	@Test
	public void borraUnaVersionYElDocumento() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("b.txt", "uno")));
		assertOk(servicios.addVersionDocument(documento, fichero("b2.txt", "dos")));
		// After version 1 is deleted the document survives with version 2 only, so downloading
		// version 1 reports it as not found.
		assertOk(servicios.deleteDocument(documento, new Integer(1)));
		File destino = new File(tmp.getRoot(), "descargado.txt");
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NOT_FOUND_VERSION, servicios.downloadDocument(documento, destino.getAbsolutePath(), new Integer(1)));
		assertOk(servicios.deleteDocument(documento));
		assertEquals(Collections.EMPTY_LIST, nombres(carpeta));
	}

	@Test
	public void creaCarpeta() throws Exception {
		int subcarpeta = id(servicios.createFolder(carpeta, "Facturas"));
		assertEquals(Arrays.asList("Facturas"), nombres(carpeta));
		assertEquals("0", info(subcarpeta).getSubType());
	}

	@Test
	public void copiaUnArbolDeDirectoriosVersionandoLosQueYaExisten() throws Exception {
		// The folder already holds a document named a.txt; only that name matters, so it is
		// uploaded from viejo/ while the tree arbol holds a.txt, b.txt and sub/c.txt.
		int existente = id(servicios.addDocument(new Integer(carpeta), fichero("viejo/a.txt", "viejo")));
		fichero("arbol/a.txt", "nuevo");
		fichero("arbol/b.txt", "b");
		fichero("arbol/sub/c.txt", "c");
		assertOk(servicios.createStructure(carpeta, new File(tmp.getRoot(), "arbol").getAbsolutePath()));

		// a.txt is not duplicated: the existing document gets a second version, while b.txt and
		// the folder sub are new.
		assertEquals(Arrays.asList("a.txt", "b.txt", "sub"), nombres(carpeta));
		assertEquals("2", info(existente).getVersionNum());
		List contenido = (List) servicios.listObjects(carpeta).getResultData();
		// sub is third in name order, so its id comes from index 2 of the listing, and it must
		// hold c.txt.
		assertEquals(Arrays.asList("c.txt"), nombres(Integer.parseInt(((LLNKObjectInfo) contenido.get(2)).getId())));
	}

	@Test
	public void listaLaCarpetaEnteraOPorFechaDeCreacion() throws Exception {
		id(servicios.addDocument(new Integer(carpeta), fichero("hoy.txt", "uno")));
		LLNKObjectInfo objeto = (LLNKObjectInfo) ((List) servicios.listObjects(carpeta).getResultData()).get(0);
		assertEquals("hoy.txt", objeto.getName());
		assertEquals("144", objeto.getSubType());
		// 3 is the byte length of the content uno.
		assertEquals(3, objeto.getDataSize());

		// Dates are written as dd/MM/yyyy; the range from 2000 to today includes the document just
		// created.
		String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		LLNKSvDataOperation resultado = servicios.listObjects(carpeta, "01/01/2000", hoy);
		assertOk(resultado);
		assertEquals(1, ((List) resultado.getResultData()).size());
		// A range with nothing in it gives an empty list, not an error.
		resultado = servicios.listObjects(carpeta, "01/01/2000", "31/12/2000");
		assertOk(resultado);
		assertEquals(Collections.EMPTY_LIST, resultado.getResultData());
	}

	@Test
	public void leeLaInformacionDeUnObjetoSinCategorias() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("info.txt", "uno")));
		LLNKObjectInfo objeto = info(documento);
		assertEquals("info.txt", objeto.getName());
		assertEquals(String.valueOf(carpeta), objeto.getParentId());
		assertEquals("1", objeto.getVersionNum());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), objeto.getCreateDate());
		// A document without categories gives an empty category list rather than null.
		assertEquals(Collections.EMPTY_LIST, objeto.getListCategory());
	}

	@Test
	public void mueveDocumentoYCarpetaADestinoPrimero() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("m.txt", "uno")));
		int otra = id(servicios.createFolder(carpeta, "otra"));
		int destino = id(servicios.createFolder(carpeta, "destino"));
		// moveDocument takes the destination first and accepts both documents and folders;
		// afterwards only destino stays in the original folder.
		assertOk(servicios.moveDocument(destino, documento));
		assertOk(servicios.moveDocument(destino, otra));
		assertEquals(Arrays.asList("m.txt", "otra"), nombres(destino));
		assertEquals(Arrays.asList("destino"), nombres(carpeta));
	}

	@Test
	public void cambiaNombreComentarioYMaximoDeVersiones() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("n.txt", "uno")));
		// Each field is changed by its own call, and objectInfo reads all three back, the maximum
		// as the text 2.
		assertOk(servicios.updateNameDocument(documento, "renombrado.txt"));
		assertOk(servicios.updateCommentDocument(documento, "revisado"));
		assertOk(servicios.updateNumMaxVersionsDocument(documento, 2));
		LLNKObjectInfo objeto = info(documento);
		assertEquals("renombrado.txt", objeto.getName());
		assertEquals("revisado", objeto.getComment());
		assertEquals("2", objeto.getMaxVersion());
	}

	@Test
	public void rechazaAnadirOMoverAUnaCarpetaLlena() throws Exception {
		int numMax = Integer.parseInt(configuracion(LLNKSvApplicationData.CAMPO_NUMMAX));
		// numMax - 1 folders plus ultimo.txt fill the folder exactly; with a limit of 4, three
		// folders and the document make four, so sobra.txt is refused.
		for (int i = 0; i < numMax - 1; i++)
			id(servicios.createFolder(carpeta, "c" + i));
		id(servicios.addDocument(new Integer(carpeta), fichero("ultimo.txt", "uno")));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT, servicios.addDocument(new Integer(carpeta), fichero("sobra.txt", "dos")));
		// A document in another folder can't be moved into the full folder either, and the count
		// stays at exactly numMax.
		int fuera = id(servicios.createFolder(ENTERPRISE, "fuera " + System.nanoTime()));
		int otro = id(servicios.addDocument(new Integer(fuera), fichero("otro.txt", "tres")));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NUMMAX_ELEMENT, servicios.moveDocument(carpeta, otro));
		assertEquals(numMax, nombres(carpeta).size());
	}

	@Test
	public void rechazaFicherosLocalesQueNoExisten() throws Exception {
		File noExiste = new File(tmp.getRoot(), "no-existe.txt");
		// Uploads by path, by File with a name and as a new version all refuse a local file that
		// does not exist.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_FILE, servicios.addDocument(new Integer(carpeta), noExiste.getAbsolutePath()));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_FILE, servicios.addDocument(new Integer(carpeta), noExiste, "nombre"));
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("e.txt", "uno")));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_FILE, servicios.addVersionDocument(documento, noExiste));
	}

	@Test
	public void rechazaIdsQueNoSonCarpetaODocumento() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("doc.txt", "uno")));
		File local = fichero("x.txt", "dos");
		// Calls that need a folder refuse a document id; for moveDocument the document is passed
		// as the destination.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER, servicios.addDocument(new Integer(documento), local));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER, servicios.createFolder(documento, "x"));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER, servicios.listObjects(documento));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER, servicios.createStructure(documento, tmp.getRoot().getAbsolutePath()));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_FOLDER, servicios.moveDocument(documento, carpeta));

		String destino = new File(tmp.getRoot(), "bajado.txt").getAbsolutePath();
		// Calls that need a document refuse the folder id, with and without a version number.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.deleteDocument(carpeta));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.deleteDocument(carpeta, new Integer(1)));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.downloadDocument(carpeta, destino));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.downloadDocument(carpeta, destino, new Integer(1)));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.addVersionDocument(carpeta, local));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.updateNameDocument(carpeta, "x"));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.updateCommentDocument(carpeta, "x"));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.updateNumMaxVersionsDocument(carpeta, 1));
		// Integer.MAX_VALUE serves as an id that names no object.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_OBJECT, servicios.objectInfo(Integer.MAX_VALUE));
	}

	@Test
	public void rechazaBorrarLaUnicaVersionOUnaQueNoExiste() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("u.txt", "uno")));
		// With a single version, deleting it is refused.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_DELETE_VERSION_DOCUMENT, servicios.deleteDocument(documento, new Integer(1)));
		assertOk(servicios.addVersionDocument(documento, fichero("u2.txt", "dos")));
		// Once two versions exist, version 7 is reported as not found for both deletion and
		// download, and the document stays at version 2.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NOT_FOUND_VERSION, servicios.deleteDocument(documento, new Integer(7)));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NOT_FOUND_VERSION,
				servicios.downloadDocument(documento, new File(tmp.getRoot(), "v7.txt").getAbsolutePath(), new Integer(7)));
		assertEquals("2", info(documento).getVersionNum());
	}

	@Test
	public void rechazaDescargarEnUnDirectorioQueNoExiste() throws Exception {
		int documento = id(servicios.addDocument(new Integer(carpeta), fichero("f.txt", "uno")));
		// The destination's parent directory does not exist, and the download is refused for the
		// latest and for a given version alike.
		String destino = new File(tmp.getRoot(), "no-existe/f.txt").getAbsolutePath();
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_DIRECTORY, servicios.downloadDocument(documento, destino));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_DIRECTORY, servicios.downloadDocument(documento, destino, new Integer(1)));
	}

	@Test
	public void rechazaFechasMalEscritas() throws Exception {
		// The first date is refused for its format and the second for an impossible day, 31
		// February, so date parsing must be strict.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_DATE, servicios.listObjects(carpeta, "2000-01-01", "31/12/2000"));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_DATE, servicios.listObjects(carpeta, "01/01/2000", "31/02/2000"));
	}

	@Test
	public void deshaceLaCopiaDeUnArbolCuandoFallaUnPaso() throws Exception {
		// The tree holds a.txt, which would version the existing document, and a folder nuevo
		// whose only entry is a link to a missing file.
		int existente = id(servicios.addDocument(new Integer(carpeta), fichero("viejo/a.txt", "viejo")));
		fichero("arbol/a.txt", "nuevo");
		File nuevo = new File(tmp.getRoot(), "arbol/nuevo");
		nuevo.mkdirs();
		// Un fichero que no se puede leer hace fallar el alta dentro de la carpeta recien creada.
		Files.createSymbolicLink(new File(nuevo, "roto.txt").toPath(), new File(tmp.getRoot(), "no-existe").toPath());

		// On failure the folder must hold a.txt alone and the existing document must keep one
		// version, so both the new folder and the new version are undone; only a nonzero code and
		// -1 data are required.
		LLNKSvDataOperation resultado = servicios.createStructure(carpeta, new File(tmp.getRoot(), "arbol").getAbsolutePath());
		assertNotEquals(new Integer(0), resultado.getResultCodOp());
		assertEquals(new Integer(-1), resultado.getResultData());
		assertEquals(Arrays.asList("a.txt"), nombres(carpeta));
		assertEquals("1", info(existente).getVersionNum());
	}
}
