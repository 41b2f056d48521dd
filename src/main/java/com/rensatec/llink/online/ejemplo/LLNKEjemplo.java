/*
 * Runs one pass through the services of the application named by the first argument, or "ARCO"
 * when none is given. It creates a folder under node 2000, uploads a temporary text file into it,
 * lists the folder and downloads the document beside the temporary file. Each step prints its
 * result code, data, version number and message.
 */
package com.rensatec.llink.online.ejemplo;

import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.services.LLNKSvServicios;
import com.rensatec.llink.online.util.LLNKObjectInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Ejemplo de uso: abre los servicios de la aplicacion ARCO (o la indicada como argumento), crea
 * una carpeta en el espacio de empresa, anade un documento, lista la carpeta y descarga el
 * documento, imprimiendo cada resultado.
 */
public class LLNKEjemplo {

	public static void main(String[] args) throws Exception {
		LLNKSvServicios servicios = new LLNKSvServicios(args.length > 0 ? args[0] : "ARCO");

		// The current time in milliseconds is part of the name, so each run creates a folder with
		// a different name.
		LLNKSvDataOperation resultado = servicios.createFolder(2000, "Ejemplo " + System.currentTimeMillis());
		imprimir("createFolder", resultado);
		// On a failed call the data may be -1 instead of a folder id, and the later steps still
		// run with it.
		Integer carpeta = (Integer) resultado.getResultData();

		File fichero = File.createTempFile("ejemplo", ".txt");
		FileWriter escritor = new FileWriter(fichero);
		escritor.write("Documento de ejemplo\n");
		// The writer is closed before the upload so that the text is flushed to disk.
		escritor.close();
		resultado = servicios.addDocument(carpeta, fichero, "ejemplo.txt");
		imprimir("addDocument", resultado);
		int documento = ((Integer) resultado.getResultData()).intValue();

		resultado = servicios.listObjects(carpeta.intValue());
		imprimir("listObjects", resultado);
		// The data of listObjects is a raw List whose elements are LLNKObjectInfo.
		for (Iterator i = ((List) resultado.getResultData()).iterator(); i.hasNext();) {
			LLNKObjectInfo objeto = (LLNKObjectInfo) i.next();
			System.out.println("    " + objeto.getId() + " " + objeto.getName() + " " + objeto.getCreateDateTime());
		}

		File destino = new File(fichero.getParentFile(), "ejemplo-descargado.txt");
		imprimir("downloadDocument", servicios.downloadDocument(documento, destino.getAbsolutePath()));
		// Only the uploaded temporary file is removed; the downloaded copy stays in the temporary
		// directory.
		fichero.delete();
	}

	private static void imprimir(String operacion, LLNKSvDataOperation resultado) {
		// A list result prints as "lista", so its elements appear only through the loop in main.
		System.out.println(operacion + ": COD_OP=" + resultado.getResultCodOp() + " DATA_OP="
				+ (resultado.getResultData() instanceof List ? "lista" : resultado.getResultData())
				+ " NUM_VER=" + resultado.getResultNumVer() + " MESSAGE=" + resultado.getResultMessage());
	}
}
