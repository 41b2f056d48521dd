/*
 * Checks how the services report a session that cannot work. Each case gives either a result
 * carrying the configured error message or an exception from the constructor. Tests that stop the
 * server restart it in a finally block, so later tests find it running.
 */
package com.rensatec.llink.online.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationData;
import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;

import org.junit.Test;

/**
 * Sessions that cannot work: a wrong password, and the server stopped before or after the
 * session opened.
 */
public class LLNKSvConexionTest extends LLNKSvPrueba {

	@Test
	public void conClaveErroneaNoHayVolumenYSeDaElMensajeConfigurado() throws Exception {
		// Uses the configured user with a wrong password. The failure shows up on the first
		// operation, not in the constructor.
		LLNKSvServicios otros = new LLNKSvServicios(APPL, configuracion(LLNKSvApplicationData.CAMPO_USER), "clave erronea");
		assertError(LLNKSvApplicationMessage.MSG_ERROR_KO_USER_SESSION, otros.createFolder(ENTERPRISE, "x"));
		// Cada instancia conserva su propia sesion.
		assertOk(servicios.createFolder(carpeta, "x"));
	}

	@Test
	public void servidorParadoTrasAbrirLaSesion() throws Exception {
		pararServidor();
		try {
			LLNKSvDataOperation resultado = servicios.createFolder(carpeta, "x");
			// After the session is open, a lost server gives code -1 and data -1. The message
			// starts with the configured socket-write message followed by a period.
			assertEquals(new Integer(-1), resultado.getResultCodOp());
			assertEquals(new Integer(-1), resultado.getResultData());
			assertTrue(resultado.getResultMessage(), resultado.getResultMessage().startsWith(
					mensaje(LLNKSvApplicationMessage.MSG_ERROR_writeToSocket) + "."));
		} finally {
			arrancarServidor();
		}
	}

	@Test
	public void sesionAbiertaConElServidorParado() throws Exception {
		pararServidor();
		try {
			// With the server down, the constructor itself throws instead of returning services
			// that fail later.
			new LLNKSvServicios(APPL);
			fail("la sesion no deberia abrirse");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(mensaje(LLNKSvApplicationMessage.MSG_ERROR_writeToSocket)));
		} finally {
			arrancarServidor();
		}
	}
}
