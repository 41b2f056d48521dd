/*
 * Holds one node's properties as plain strings, with one int size and a list of categories. Every
 * field starts null, or 0 for the size, and each one is read and written through its own getter
 * and setter pair. The setters keep whatever reference they are given and the getters return it as
 * it is. No check or conversion happens here, so any format rules belong to the code that fills
 * the object.
 */
package com.rensatec.llink.online.util;

import java.util.List;

/**
 * Data of a node as objectInfo and listObjects return it. Dates are strings written by LLNKUtilDate;
 * listCategory holds the object's LLNKCategory list.
 */
public class LLNKObjectInfo {

		/**
		 * Node id, kept as text. The example program prints it directly, and callers that need a
		 * number must parse it themselves.
		 */
		private String id = null;
		private String parentId = null;
		/**
		 * Display name of the node. The category tests expect a document added without an explicit
		 * name to take its file name, and one added with a name to take that name.
		 */
		private String name = null;
		private String subType = null;
		private String versionNum = null;
		/**
		 * The date-only and date-with-time pairs are separate fields. A caller that needs both
		 * must set both, because neither one is derived from the other.
		 */
		private String createDate = null;
		private String createDateTime = null;
		private String createdBy = null;
		private String modifyDate = null;
		private String modifyDateTime = null;
		/**
		 * The reservation fields are independent strings. Setting reserved does not fill
		 * reservedBy or reservedDate.
		 */
		private String reserved = null;
		/**
		 * The permission fields hold their values as text. No bit layout or meaning is enforced in
		 * this class.
		 */
		private String permissions = null;
		private String assignedTo = null;
		private String container = null;
		private String catalog = null;
		private String groupPerm = null;
		private String comment = null;
		private String category = null;
		private String status = null;
		private String minor = null;
		private String gif = null;
		private String dateEffective = null;
		private String userPerm = null;
		private String originalVolID = null;
		private String worldPerm = null;
		private String type = null;
		private String priority = null;
		private String major = null;
		private String userId = null;
		private String dateCompleted = null;
		/**
		 * The child count is stored as a String, unlike dataSize, so an unset value reads as null
		 * rather than 0.
		 */
		private String childCount = null;
		private String cacheExpiration = null;
		/**
		 * These fields are stored and returned exactly as set, with no interpretation inside this
		 * class.
		 */
		private String exatt2 = null;
		private String exatt1 = null;
		private String ordering = null;
		private String permId = null;
		private String systemPerm = null;
		private String dateDue = null;
		private String milestone = null;
		private String dateExpiration = null;
		private String reservedDate = null;
		private String dateStarted = null;
		private String reservedBy = null;
		private String targetURL = null;
		private String dateAssigned = null;
		private String originalId = null;
		private String releaseRef = null;
		/**
		 * The volume id is text, like id and parentId. A node's location is read from these
		 * strings and needs parsing before any numeric use.
		 */
		private String volumeId = null;
		private String groupId = null;
		private String maxVersion = null;
		private String mimeType = null;
		private String verCreatedBy = null;
		/**
		 * This is the only int field. It defaults to 0, so an object whose size was never set
		 * cannot be told apart from one whose size is 0.
		 */
		private int dataSize;
		/**
		 * A list of LLNKCategory objects. The category tests read each entry's id, name and
		 * attributes through getListCategory, and expect an empty result when no category is
		 * assigned.
		 */
		private List listCategory = null;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getParentId() {
			return parentId;
		}
		public void setParentId(String parentId) {
			this.parentId = parentId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getSubType() {
			return subType;
		}
		public void setSubType(String subType) {
			this.subType = subType;
		}
		public String getVersionNum() {
			return versionNum;
		}
		public void setVersionNum(String versionNum) {
			this.versionNum = versionNum;
		}
		public String getCreateDate() {
			return createDate;
		}
		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
		public String getCreateDateTime() {
			return createDateTime;
		}
		public void setCreateDateTime(String createDateTime) {
			this.createDateTime = createDateTime;
		}
		public String getCreatedBy() {
			return createdBy;
		}
		public void setCreatedBy(String createdBy) {
			this.createdBy = createdBy;
		}
		public String getModifyDate() {
			return modifyDate;
		}
		public void setModifyDate(String modifyDate) {
			this.modifyDate = modifyDate;
		}
		public String getModifyDateTime() {
			return modifyDateTime;
		}
		public void setModifyDateTime(String modifyDateTime) {
			this.modifyDateTime = modifyDateTime;
		}
		public String getReserved() {
			return reserved;
		}
		public void setReserved(String reserved) {
			this.reserved = reserved;
		}
		public String getPermissions() {
			return permissions;
		}
		public void setPermissions(String permissions) {
			this.permissions = permissions;
		}
		public String getAssignedTo() {
			return assignedTo;
		}
		public void setAssignedTo(String assignedTo) {
			this.assignedTo = assignedTo;
		}
		public String getContainer() {
			return container;
		}
		public void setContainer(String container) {
			this.container = container;
		}
		public String getCatalog() {
			return catalog;
		}
		public void setCatalog(String catalog) {
			this.catalog = catalog;
		}
		public String getGroupPerm() {
			return groupPerm;
		}
		public void setGroupPerm(String groupPerm) {
			this.groupPerm = groupPerm;
		}
		public String getComment() {
			return comment;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public String getCategory() {
			return category;
		}
		public void setCategory(String category) {
			this.category = category;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getMinor() {
			return minor;
		}
		public void setMinor(String minor) {
			this.minor = minor;
		}
		public String getGif() {
			return gif;
		}
		public void setGif(String gif) {
			this.gif = gif;
		}
		public String getDateEffective() {
			return dateEffective;
		}
		public void setDateEffective(String dateEffective) {
			this.dateEffective = dateEffective;
		}
		public String getUserPerm() {
			return userPerm;
		}
		public void setUserPerm(String userPerm) {
			this.userPerm = userPerm;
		}
		public String getOriginalVolID() {
			return originalVolID;
		}
		public void setOriginalVolID(String originalVolID) {
			this.originalVolID = originalVolID;
		}
		public String getWorldPerm() {
			return worldPerm;
		}
		public void setWorldPerm(String worldPerm) {
			this.worldPerm = worldPerm;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getPriority() {
			return priority;
		}
		public void setPriority(String priority) {
			this.priority = priority;
		}
		public String getMajor() {
			return major;
		}
		public void setMajor(String major) {
			this.major = major;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getDateCompleted() {
			return dateCompleted;
		}
		public void setDateCompleted(String dateCompleted) {
			this.dateCompleted = dateCompleted;
		}
		public String getChildCount() {
			return childCount;
		}
		public void setChildCount(String childCount) {
			this.childCount = childCount;
		}
		public String getCacheExpiration() {
			return cacheExpiration;
		}
		public void setCacheExpiration(String cacheExpiration) {
			this.cacheExpiration = cacheExpiration;
		}
		public String getExatt2() {
			return exatt2;
		}
		public void setExatt2(String exatt2) {
			this.exatt2 = exatt2;
		}
		public String getExatt1() {
			return exatt1;
		}
		public void setExatt1(String exatt1) {
			this.exatt1 = exatt1;
		}
		public String getOrdering() {
			return ordering;
		}
		public void setOrdering(String ordering) {
			this.ordering = ordering;
		}
		public String getPermId() {
			return permId;
		}
		public void setPermId(String permId) {
			this.permId = permId;
		}
		public String getSystemPerm() {
			return systemPerm;
		}
		public void setSystemPerm(String systemPerm) {
			this.systemPerm = systemPerm;
		}
		public String getDateDue() {
			return dateDue;
		}
		public void setDateDue(String dateDue) {
			this.dateDue = dateDue;
		}
		public String getMilestone() {
			return milestone;
		}
		public void setMilestone(String milestone) {
			this.milestone = milestone;
		}
		public String getDateExpiration() {
			return dateExpiration;
		}
		public void setDateExpiration(String dateExpiration) {
			this.dateExpiration = dateExpiration;
		}
		public String getReservedDate() {
			return reservedDate;
		}
		public void setReservedDate(String reservedDate) {
			this.reservedDate = reservedDate;
		}
		public String getDateStarted() {
			return dateStarted;
		}
		public void setDateStarted(String dateStarted) {
			this.dateStarted = dateStarted;
		}
		public String getReservedBy() {
			return reservedBy;
		}
		public void setReservedBy(String reservedBy) {
			this.reservedBy = reservedBy;
		}
		public String getTargetURL() {
			return targetURL;
		}
		public void setTargetURL(String targetURL) {
			this.targetURL = targetURL;
		}
		public String getDateAssigned() {
			return dateAssigned;
		}
		public void setDateAssigned(String dateAssigned) {
			this.dateAssigned = dateAssigned;
		}
		public String getOriginalId() {
			return originalId;
		}
		public void setOriginalId(String originalId) {
			this.originalId = originalId;
		}
		public String getReleaseRef() {
			return releaseRef;
		}
		public void setReleaseRef(String releaseRef) {
			this.releaseRef = releaseRef;
		}
		public String getVolumeId() {
			return volumeId;
		}
		public void setVolumeId(String volumeId) {
			this.volumeId = volumeId;
		}
		public String getGroupId() {
			return groupId;
		}
		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}
		public String getMaxVersion() {
			return maxVersion;
		}
		public void setMaxVersion(String maxVersion) {
			this.maxVersion = maxVersion;
		}
		public String getMimeType() {
			return mimeType;
		}
		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}
		public String getVerCreatedBy() {
			return verCreatedBy;
		}
		public void setVerCreatedBy(String verCreatedBy) {
			this.verCreatedBy = verCreatedBy;
		}
		public int getDataSize() {
			return dataSize;
		}
		public void setDataSize(int dataSize) {
			this.dataSize = dataSize;
		}
		/**
		 * Returns the stored list itself, so changes made by the caller are visible in this
		 * object.
		 */
		public List getListCategory() {
			return listCategory;
		}
		/**
		 * The list is stored without a copy. Later changes to the caller's list show through the
		 * getter.
		 */
		public void setListCategory(List listCategory) {
			this.listCategory = listCategory;
		}
}
