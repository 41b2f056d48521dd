/*
 * Mutable holder for one attribute's name, type code and two raw lists, valueAttribute and
 * valuesSet, exposed through plain getters and setters with no checks.
 */
package com.rensatec.llink.online.util;

import java.util.List;

public class LLNKAttribute {
		/**
		 * Type codes that typeAttr can be compared with; setTypeAttr stores any int and never
		 * checks it against them.
		 */
		public static int TYPE_INTEGER 	 = 2;
		public static int TYPE_BOOLEAN 	 = 5;
		public static int TYPE_DATE    	 = -7;
		public static int TYPE_SET     	 = -18;
		
		/**
		 * Both lists start null until a setter is called.
		 */
		private List valuesSet = null;
		private List valueAttribute=null;
		private String nameAttribute = null;
		private int typeAttr;
		
		public String getNameAttribute() {
			return nameAttribute;
		}
		public void setNameAttribute(String nameAttribute) {
			this.nameAttribute = nameAttribute;
		}
		public int getTypeAttr() {
			return typeAttr;
		}
		public void setTypeAttr(int typeAttr) {
			this.typeAttr = typeAttr;
		}
		public List getValueAttribute() {
			return valueAttribute;
		}
		public void setValueAttribute(List valueAttribute) {
			this.valueAttribute = valueAttribute;
		}
		public List getValuesSet() {
			return valuesSet;
		}
		public void setValuesSet(List valuesSet) {
			this.valuesSet = valuesSet;
		}
		
		
}
