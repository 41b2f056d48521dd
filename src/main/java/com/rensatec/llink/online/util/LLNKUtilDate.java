package com.rensatec.llink.online.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the services show and take them: dd/MM/yyyy, and dd/MM/yyyy HH:mm:ss with the time.
 */
public class LLNKUtilDate {

	private static final String FORMATO_FECHA = "dd/MM/yyyy";
	private static final String FORMATO_FECHA_HORA = "dd/MM/yyyy HH:mm:ss";

	public static String dateFormat(Date fecha) {
		return new SimpleDateFormat(FORMATO_FECHA).format(fecha);
	}

	public static String dateTimeFormat(Date fecha) {
		return new SimpleDateFormat(FORMATO_FECHA_HORA).format(fecha);
	}

	/**
	 * Reads a date written by dateFormat. Any other text, including a trailing remainder or an
	 * impossible day such as 31/02/2024, throws ParseException.
	 */
	public static Date StringToDate(String fecha) throws ParseException {
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA);
		formato.setLenient(false);
		ParsePosition posicion = new ParsePosition(0);
		Date date = formato.parse(fecha, posicion);
		if (date == null || posicion.getIndex() != fecha.length())
			throw new ParseException("Fecha no valida: " + fecha, posicion.getIndex());
		return date;
	}

	/**
	 * Returns 1 when fecha is a valid dd/MM/yyyy date, otherwise 0.
	 */
	public static int checkDateFormat(String fecha) {
		try {
			StringToDate(fecha);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
}
