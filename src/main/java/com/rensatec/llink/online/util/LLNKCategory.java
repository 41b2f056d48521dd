package com.rensatec.llink.online.util;

import java.util.List;

/**
 * A category of an object: its id, its name and its LLNKAttribute list.
 */
public class LLNKCategory {

		private int idCategory;
		private String nameCategory = null;
		private List attributes = null;

		public int getIdCategory() {
			return idCategory;
		}
		public void setIdCategory(int idCategory) {
			this.idCategory = idCategory;
		}
		public String getNameCategory() {
			return nameCategory;
		}
		public void setNameCategory(String nameCategory) {
			this.nameCategory = nameCategory;
		}
		public List getAttributes() {
			return attributes;
		}
		public void setAttributes(List attributes) {
			this.attributes = attributes;
		}
}
