/*
 * Every service test extends this class and relies on its per-test servicios and carpeta, plus its
 * result helpers. Results are checked in one of three ways: assertOk expects code 0, id also
 * returns the data as an int, and assertError matches code, data and message against the text
 * configured for a key. Local files for uploads come from fichero under a JUnit temporary folder.
 * abierto, leer, info and nombres inspect what a call left behind.
 */
package com.rensatec.llink.online.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKFilePathCfgXml;
import com.rensatec.llink.online.util.LLNKObjectInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.h2.tools.Server;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base de las pruebas: arranca el servidor sustituto (H2 en el puerto de la configuracion),
 * abre los servicios de la aplicacion ARCO y crea una carpeta nueva para cada prueba.
 */
public abstract class LLNKSvPrueba {

	protected static final String APPL = "ARCO";
	/** Espacio de empresa, sembrado por el servidor sustituto (stubs/com/opentext/api/seed.sql). */
	protected static final int ENTERPRISE = 2000;

	/**
	 * Static, so the server started by the first test class stays in use for later classes in the
	 * same JVM.
	 */
	private static Server servidor;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected LLNKSvServicios servicios;
	protected int carpeta;

	@BeforeClass
	public static void arrancarServidor() throws Exception {
		// A new H2 TCP server is started only when none exists or the previous one is no longer
		// running; its port is read from the application's configuration.
		if (servidor == null || !servidor.isRunning(false))
			servidor = Server.createTcpServer("-tcpPort", configuracion(LLNKSvApplicationData.CAMPO_PORT), "-ifNotExists").start();
	}

	protected static void pararServidor() {
		servidor.stop();
	}

	@Before
	public void abrir() throws Exception {
		// A new facade and a new folder for every test, so no test sees another's content; the
		// nanoTime name keeps folders from earlier runs apart.
		servicios = new LLNKSvServicios(APPL);
		carpeta = id(servicios.createFolder(ENTERPRISE, "prueba " + System.nanoTime()));
	}

	protected static String configuracion(String clave) throws Exception {
		// The configuration file is read anew on each call, and the value stored for ARCO under
		// clave is returned.
		return new LLNKSvApplicationData(LLNKFilePathCfgXml.getFilePathCfgXml(APPL)).getValue(APPL, clave);
	}

	protected static String mensaje(String clave) throws Exception {
		// assertError derives the expected error code from this text via getErrorCode.
		return LLNKSvApplicationMessage.getInstance(LLNKFilePathCfgMessageXml.getFilePathMessageXml()).getValue(APPL, clave);
	}

	protected static void assertOk(LLNKSvDataOperation resultado) {
		// The result's message is the failure text, so a failed check shows why the service
		// refused.
		assertEquals(resultado.getResultMessage(), new Integer(0), resultado.getResultCodOp());
	}

	/** The failure carries the code and the text configured for clave. */
	protected static void assertError(String clave, LLNKSvDataOperation resultado) throws Exception {
		// The expected code is parsed from the configured text itself, so these checks follow the
		// configuration.
		String texto = mensaje(clave);
		assertEquals(resultado.getResultMessage(), new Integer(LLNKSvApplicationMessage.getErrorCode(texto)), resultado.getResultCodOp());
		assertEquals(new Integer(-1), resultado.getResultData());
		// startsWith rather than equals, so the service may append detail after the configured
		// text.
		assertTrue(resultado.getResultMessage(), resultado.getResultMessage().startsWith(texto));
	}

	protected static int id(LLNKSvDataOperation resultado) {
		assertOk(resultado);
		// Only for operations whose data is an Integer; after assertOk passes, the cast takes that
		// id.
		return ((Integer) resultado.getResultData()).intValue();
	}

	protected File fichero(String nombre, String contenido) throws Exception {
		File fichero = new File(tmp.getRoot(), nombre);
		// Creating parent directories lets names such as arbol/sub/c.txt build a local tree; an
		// existing file is overwritten.
		fichero.getParentFile().mkdirs();
		Files.write(fichero.toPath(), contenido.getBytes(StandardCharsets.UTF_8));
		return fichero;
	}

	/** Whether this process still holds the file open, as /proc/self/fd shows it. */
	protected static boolean abierto(File fichero) throws Exception {
		// Each entry under /proc/self/fd is a symbolic link to what that descriptor opened, and it
		// is compared with the file's real path, so relative paths and links still match.
		File[] descriptores = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < descriptores.length; i++) {
			try {
				if (Files.readSymbolicLink(descriptores[i].toPath()).equals(fichero.toPath().toRealPath()))
					return true;
			} catch (IOException e) {
				// El descriptor se cerro mientras se recorria la lista.
			}
		}
		return false;
	}

	protected static String leer(File fichero) throws Exception {
		return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
	}

	protected LLNKObjectInfo info(int objeto) {
		LLNKSvDataOperation resultado = servicios.objectInfo(objeto);
		// A failed lookup stops the test here, before the cast to LLNKObjectInfo.
		assertOk(resultado);
		return (LLNKObjectInfo) resultado.getResultData();
	}

	/** Names of what the enterprise folder holds, in name order. */
	protected List nombres(int idCarpeta) throws Exception {
		// Goes through the facade's listObjects, whose data is a list of LLNKObjectInfo.
		LLNKSvDataOperation resultado = servicios.listObjects(idCarpeta);
		assertOk(resultado);
		List nombres = new ArrayList();
		for (Iterator i = ((List) resultado.getResultData()).iterator(); i.hasNext();)
			nombres.add(((LLNKObjectInfo) i.next()).getName());
		return nombres;
	}
}
