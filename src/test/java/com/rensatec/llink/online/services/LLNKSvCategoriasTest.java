/*
 * Checks that category values reach a document whether the category is named by id or by name.
 * Each test adds fresh documents to the shared folder carpeta, works through the services, and
 * reads the values back through objectInfo. The categorias and valoresLeidos helpers flatten what
 * was read into sorted maps of string lists. The tests also check the failure paths: an unknown
 * category, an already assigned category, a target that is not a document, a category that is not
 * assigned, and an unknown attribute. In the failing cases they confirm that nothing was left
 * behind.
 */
package com.rensatec.llink.online.services;

import static org.junit.Assert.assertEquals;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKAttribute;
import com.rensatec.llink.online.util.LLNKCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Category operations against the category that the stand-in server seeds (stubs/com/opentext/api/seed.sql).
 */
public class LLNKSvCategoriasTest extends LLNKSvPrueba {

	/**
	 * CATEGORIA and NOMBRE refer to the same category, so every operation can be tried both by id
	 * and by name. Values are then read back under the key "3001 Expediente".
	 */
	private static final int CATEGORIA = 3001;
	private static final String NOMBRE = "Expediente";
	/** The seeded user, Ana Lopez. */
	private static final int USUARIO = 1000;

	/**
	 * Wraps the single value in a mutable ArrayList, so each attribute carries a one-element list
	 * of values.
	 */
	private static LLNKAttribute atributo(String nombre, Object valor) {
		LLNKAttribute atributo = new LLNKAttribute();
		atributo.setNameAttribute(nombre);
		atributo.setValueAttribute(new ArrayList(Collections.singletonList(valor)));
		return atributo;
	}

	/**
	 * Nested attributes go into valuesSet of an attribute typed TYPE_SET. Arrays.asList gives a
	 * fixed-size list.
	 */
	private static LLNKAttribute conjunto(String nombre, LLNKAttribute[] atributos) {
		LLNKAttribute conjunto = new LLNKAttribute();
		conjunto.setNameAttribute(nombre);
		conjunto.setTypeAttr(LLNKAttribute.TYPE_SET);
		conjunto.setValuesSet(Arrays.asList(atributos));
		return conjunto;
	}

	/**
	 * Builds one attribute for each value type: String, Integer, Boolean, Date and a user id as an
	 * Integer, plus a set with two members. The clear call resets every Calendar field, including
	 * the time of day, before the day is set. Because of that, the date reads back with the day
	 * only.
	 */
	private static List valores() {
		Calendar fecha = Calendar.getInstance();
		fecha.clear();
		fecha.set(2026, Calendar.DECEMBER, 17);
		return Arrays.asList(new LLNKAttribute[] { atributo("Titulo", "Expediente 7"), atributo("Importe", new Integer(1500)),
				atributo("Urgente", Boolean.TRUE), atributo("Fecha", fecha.getTime()), atributo("Responsable", new Integer(USUARIO)),
				conjunto("Direccion", new LLNKAttribute[] { atributo("Calle", "Mayor"), atributo("Numero", new Integer(3)) }) });
	}

	/** The object's categories by name, each as attribute name (Set.Attribute inside a set) to values. */
	private Map categorias(int objeto) {
		Map categorias = new TreeMap();
		for (Iterator i = info(objeto).getListCategory().iterator(); i.hasNext();) {
			LLNKCategory categoria = (LLNKCategory) i.next();
			Map atributos = new TreeMap();
			for (Iterator j = categoria.getAttributes().iterator(); j.hasNext();) {
				LLNKAttribute atributo = (LLNKAttribute) j.next();
				if (atributo.getTypeAttr() != LLNKAttribute.TYPE_SET)
					atributos.put(atributo.getNameAttribute(), atributo.getValueAttribute());
				// A non-set attribute iterates an empty list. Only sets add dotted keys such as
				// "Direccion.Calle", and a set's own entry is never stored.
				for (Iterator k = atributo.getTypeAttr() == LLNKAttribute.TYPE_SET ? atributo.getValuesSet().iterator() : Collections.EMPTY_LIST.iterator(); k.hasNext();) {
					LLNKAttribute delConjunto = (LLNKAttribute) k.next();
					atributos.put(atributo.getNameAttribute() + "." + delConjunto.getNameAttribute(), delConjunto.getValueAttribute());
				}
			}
			// The key joins the id and the name, for example "3001 Expediente". A TreeMap keeps
			// the keys in order, which makes map comparisons independent of the read order.
			categorias.put(categoria.getIdCategory() + " " + categoria.getNameCategory(), atributos);
		}
		return categorias;
	}

	private Map valoresLeidos(int objeto) {
		// Returns null when the document does not have this category.
		return (Map) categorias(objeto).get(CATEGORIA + " " + NOMBRE);
	}

	private int documento(String nombre) throws Exception {
		// The new document goes into the base class's folder carpeta, and id() extracts the new
		// node's id from the result.
		return id(servicios.addDocument(new Integer(carpeta), fichero(nombre, "contenido")));
	}

	/**
	 * Values come back as strings. Integer 1500 reads as "1500" and Boolean.TRUE as "true". The
	 * user id reads back as the user's display name.
	 */
	@Test
	public void asignaCategoriaPorIdYLaLeeConSusValores() throws Exception {
		int documento = documento("a.txt");
		assertOk(servicios.assignCategory(documento, CATEGORIA, valores()));
		Map leidos = valoresLeidos(documento);
		assertEquals(Arrays.asList("Expediente 7"), leidos.get("Titulo"));
		assertEquals(Arrays.asList("1500"), leidos.get("Importe"));
		assertEquals(Arrays.asList("true"), leidos.get("Urgente"));
		assertEquals(Arrays.asList("17/12/2026"), leidos.get("Fecha"));
		assertEquals(Arrays.asList("Ana Lopez"), leidos.get("Responsable"));
		assertEquals(Arrays.asList("Mayor"), leidos.get("Direccion.Calle"));
		assertEquals(Arrays.asList("3"), leidos.get("Direccion.Numero"));
	}

	@Test
	public void asignaCategoriaPorNombre() throws Exception {
		int documento = documento("b.txt");
		// Only Titulo is given. Every other attribute, including members of the set, reads back as
		// "?".
		assertOk(servicios.assignCategory(documento, NOMBRE, Arrays.asList(new LLNKAttribute[] { atributo("Titulo", "Solo titulo") })));
		Map leidos = valoresLeidos(documento);
		assertEquals(Arrays.asList("Solo titulo"), leidos.get("Titulo"));
		assertEquals(Arrays.asList("?"), leidos.get("Importe"));
		assertEquals(Arrays.asList("?"), leidos.get("Direccion.Numero"));
	}

	@Test
	public void cambiaLosValoresDadosYConservaLosDemas() throws Exception {
		int documento = documento("c.txt");
		assertOk(servicios.assignCategory(documento, CATEGORIA, valores()));
		// setValuesCategory merges the given attributes into the current ones. Titulo changes,
		// while Importe, Fecha and Responsable keep their values.
		assertOk(servicios.setValuesCategory(documento, CATEGORIA, Arrays.asList(new LLNKAttribute[] { atributo("Titulo", "Nuevo titulo") })));
		// Sending only Numero inside Direccion changes that member alone. Calle keeps "Mayor"
		// because the merge is also applied inside the set.
		assertOk(servicios.setValuesCategory(documento, NOMBRE,
				Arrays.asList(new LLNKAttribute[] { conjunto("Direccion", new LLNKAttribute[] { atributo("Numero", new Integer(9)) }) })));
		Map leidos = valoresLeidos(documento);
		assertEquals(Arrays.asList("Nuevo titulo"), leidos.get("Titulo"));
		assertEquals(Arrays.asList("1500"), leidos.get("Importe"));
		assertEquals(Arrays.asList("17/12/2026"), leidos.get("Fecha"));
		assertEquals(Arrays.asList("Ana Lopez"), leidos.get("Responsable"));
		assertEquals(Arrays.asList("Mayor"), leidos.get("Direccion.Calle"));
		assertEquals(Arrays.asList("9"), leidos.get("Direccion.Numero"));
	}

	/**
	 * Covers the eight overloads: a path or a File, a category id or a name, and with or without
	 * an explicit document name.
	 */
	@Test
	public void anadeDocumentoConCategoriaEnSusOchoFormas() throws Exception {
		Integer padre = new Integer(carpeta);
		File[] ficheros = new File[8];
		for (int i = 0; i < ficheros.length; i++)
			ficheros[i] = fichero("f" + i + ".txt", "contenido " + i);
		LLNKSvDataOperation[] resultados = {
				servicios.addDocumentWithCategory(padre, ficheros[0].getAbsolutePath(), CATEGORIA, valores()),
				servicios.addDocumentWithCategory(padre, ficheros[1], CATEGORIA, valores()),
				servicios.addDocumentWithCategory(padre, ficheros[2].getAbsolutePath(), CATEGORIA, valores(), "n2"),
				servicios.addDocumentWithCategory(padre, ficheros[3], CATEGORIA, valores(), "n3"),
				servicios.addDocumentWithCategory(padre, ficheros[4].getAbsolutePath(), NOMBRE, valores()),
				servicios.addDocumentWithCategory(padre, ficheros[5], NOMBRE, valores()),
				servicios.addDocumentWithCategory(padre, ficheros[6].getAbsolutePath(), NOMBRE, valores(), "n6"),
				servicios.addDocumentWithCategory(padre, ficheros[7], NOMBRE, valores(), "n7") };
		for (int i = 0; i < resultados.length; i++)
			assertEquals("Expediente 7", ((List) valoresLeidos(id(resultados[i])).get("Titulo")).get(0));
		assertEquals(Arrays.asList("f0.txt", "f1.txt", "f4.txt", "f5.txt", "n2", "n3", "n6", "n7"), nombres(carpeta));
	}

	@Test
	public void siFallaLaAsignacionBorraElDocumentoAnadido() throws Exception {
		// The category lookup fails after the file has been uploaded. The expected empty folder
		// shows that the uploaded document was removed again.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_CATEGORYIDORNAME,
				servicios.addDocumentWithCategory(new Integer(carpeta), fichero("d.txt", "uno"), "No existe", valores(), "d"));
		assertEquals(Collections.EMPTY_LIST, nombres(carpeta));
	}

	@Test
	public void rechazaAsignarUnaCategoriaRepetidaInexistenteOAUnNoDocumento() throws Exception {
		int documento = documento("e.txt");
		assertOk(servicios.assignCategory(documento, CATEGORIA, valores()));
		// Assigning by name after assigning by id counts as a repeat, which shows that the name
		// resolves to the same category.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_ALREADYASSIGNED_CAT, servicios.assignCategory(documento, NOMBRE, valores()));
		int otro = documento("f.txt");
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_CATEGORYIDORNAME, servicios.assignCategory(otro, "No existe", valores()));
		// Id 0 is reported the same way as an unknown name.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_CATEGORYIDORNAME, servicios.assignCategory(otro, 0, valores()));
		// carpeta is a folder, so the target is rejected as not being a document.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NO_DOCUMENT, servicios.assignCategory(carpeta, CATEGORIA, valores()));
		// None of the failed calls left any category on otro.
		assertEquals(Collections.EMPTY_MAP, categorias(otro));
	}

	@Test
	public void rechazaCambiarValoresDeUnaCategoriaQueNoTieneODeUnAtributoQueNoExiste() throws Exception {
		int documento = documento("g.txt");
		List titulo = Arrays.asList(new LLNKAttribute[] { atributo("Titulo", "x") });
		// Before the category is assigned, changing its values reports the category as not found.
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NOTFOUND_CAT, servicios.setValuesCategory(documento, CATEGORIA, titulo));
		assertOk(servicios.assignCategory(documento, CATEGORIA, valores()));
		assertError(LLNKSvApplicationMessage.MSG_ERROR_NOTFOUND_ATTR_IN_CAT,
				servicios.setValuesCategory(documento, NOMBRE, Arrays.asList(new LLNKAttribute[] { atributo("Color", "rojo") })));
		// The rejected change for Color left the earlier values unchanged.
		assertEquals(Arrays.asList("Expediente 7"), valoresLeidos(documento).get("Titulo"));
	}
}
