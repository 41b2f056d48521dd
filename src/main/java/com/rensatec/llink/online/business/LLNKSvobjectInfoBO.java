/*
 * Builds a result record describing one Livelink object, looked up by its numeric ID, including
 * the attribute values of every category attached to it. execute opens a document API on the
 * stored session and resolves the volume ID. It checks that the node exists, fetches the object's
 * info association and copies its fields into an LLNKObjectInfo. It then asks
 * obtenerInfoCategorias to load each category through one of two loaders, picked by the modifyCat
 * flag. The apiDoc field is shared state that execute creates, and the category methods rely on it
 * being set first. Every outcome except an LLIOException is reported through the returned
 * LLNKSvDataOperation keys COD_OP, DATA_OP and MESSAGE.
 */
package com.rensatec.llink.online.business;

import com.rensatec.llink.online.applicationdata.LLNKSvApplicationMessage;
import com.rensatec.llink.online.interfaz.LLNKSvCommandOperation;
import com.rensatec.llink.online.resultdata.LLNKSvDataOperation;
import com.rensatec.llink.online.util.LLNKAttribute;
import com.rensatec.llink.online.util.LLNKCategory;
import com.rensatec.llink.online.util.LLNKCheckElements;
import com.rensatec.llink.online.util.LLNKFilePathCfgMessageXml;
import com.rensatec.llink.online.util.LLNKGetVolId;
import com.rensatec.llink.online.util.LLNKObjectInfo;
import com.rensatec.llink.online.util.LLNKUtilCategory;
import com.rensatec.llink.online.util.LLNKUtilDate;
import com.opentext.api.LAPI_ATTRIBUTES;
import com.opentext.api.LAPI_DOCUMENTS;
import com.opentext.api.LAPI_USERS;
import com.opentext.api.LLIOException;
import com.opentext.api.LLSession;
import com.opentext.api.LLValue;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>
 * &lt;H1&gt;LLNKSvobjectInfoBO.java&lt;/H1&gt;
 * &lt;p&gt;
 * Obtiene la información de un objeto en función de su identificador.
 *
 * </strong>
 * <p/>
 */
public class LLNKSvobjectInfoBO implements LLNKSvCommandOperation {

    /**
     * Document API bound to llSession; it is created inside execute and then used by
     * obtenerInfoCategorias and both category loaders. If one of those public methods runs before
     * execute, it is null, and the resulting exception is caught and turned into a -1 return.
     */
    private LAPI_DOCUMENTS apiDoc;

    private int objectID;

    /**
     * Session used for every API object built here and for the error text (getErrMsg,
     * getStatusMessage, getStatus) appended to failure messages.
     */
    private LLSession llSession;

    /**
     * Application key passed to the message catalogue lookups and to LLNKCheckElements, so that
     * messages and checks are resolved per application.
     */
    private String appl;

    /**
     * Constructor de la clase
     *
     * @param appl
     * @param objectID
     * @param llSession
     */
    public LLNKSvobjectInfoBO (String appl, int objectID, LLSession llSession) {
        this.objectID = objectID;
        this.llSession = llSession;
        this.appl = appl;
    }

    /**
     * Runs the lookup and always returns the LLNKSvDataOperation, except when an LLIOException
     * escapes. On success COD_OP is the GetObjectInfo return code (0), DATA_OP is the filled
     * LLNKObjectInfo and MESSAGE is the OK text. On any handled failure COD_OP is an error code,
     * DATA_OP is Integer -1 and MESSAGE holds the explanation.
     */
    public Object execute () throws Exception {
        // Receives the object's fields from GetObjectInfo. Each field is read below by its key
        // name.
        LLValue objectInfo = new LLValue().setAssocNotSet();
        int rd = 0;
        int cod = 0;
        // Starts true so the success path, which fills datop inside the try, is not overwritten by
        // the failure block at the end.
        boolean flagOk = true;
        String msg = "";

        LLNKSvDataOperation datop = new LLNKSvDataOperation();
        LLNKObjectInfo elementInfo = new LLNKObjectInfo();

        try {
            // Assigned to the field rather than a local because the category loaders reuse it
            // later in the same call.
            apiDoc = new LAPI_DOCUMENTS(llSession);

            int volumeID = LLNKGetVolId.getVolId(apiDoc);

            // Message catalogue loaded from the configured XML path; its texts also feed
            // getErrorCode, which derives numeric codes from them.
            LLNKSvApplicationMessage message = LLNKSvApplicationMessage
                    .getInstance(LLNKFilePathCfgMessageXml
                            .getFilePathMessageXml());

            LLNKCheckElements check = new LLNKCheckElements(appl, llSession);
            // A zero result from existsNodeId is treated as "object not found" and skips the API
            // call entirely.
            if (check.existsNodeId(objectID) != 0) {
                // Non-zero rd means GetObjectInfo failed; that value becomes COD_OP in the failure
                // branch.
                rd = executeApi(volumeID, objectID, objectInfo);
                if (rd == 0) {

                    // Datos de la informacion basica del objeto
                    elementInfo.setId(cleanEmpty(objectInfo.toString("ID")));
                    // Every plain field goes through cleanEmpty, so a missing value or "?" ends up
                    // as "" instead of "?" or null.
                    elementInfo.setParentId(cleanEmpty(objectInfo
                            .toString("PARENTID")));
                    elementInfo.setName(cleanEmpty(objectInfo.toString("NAME")));
                    elementInfo.setSubType(cleanEmpty(objectInfo
                            .toString("SUBTYPE")));
                    elementInfo.setVersionNum(cleanEmpty(objectInfo
                            .toString("VERSIONNUM")));
                    // CREATEDATE is formatted with no "?" check, unlike the other dates below. A
                    // value that cannot be converted therefore throws and lands in the generic
                    // catch with code -1.
                    elementInfo.setCreateDate(LLNKUtilDate.dateFormat(objectInfo
                            .toDate("CREATEDATE")));
                    elementInfo.setCreatedBy(cleanEmpty(objectInfo
                            .toString("CREATEDBY")));

                    // For optional dates, the string form is checked first. For example, "?"
                    // cleans to "", so "" is stored. Any other value is read as a date and
                    // formatted by LLNKUtilDate.dateFormat.
                    if (cleanEmpty(objectInfo.toString("MODIFYDATE")).equals(
                            "")) {
                        // cleanEmpty of an empty-cleaning value is "", so this stores the same
                        // result as the literal "" used by the later date fields.
                        elementInfo.setModifyDate(cleanEmpty(objectInfo
                                .toString("MODIFYDATE")));
                    } else {
                        elementInfo.setModifyDate(LLNKUtilDate
                                .dateFormat(objectInfo.toDate("MODIFYDATE")));
                    }
                    elementInfo.setReserved(cleanEmpty(objectInfo
                            .toString("RESERVED")));
                    // Datos de la informacion extra
                    elementInfo.setPermissions(cleanEmpty(objectInfo
                            .toString("PERMISSIONS")));
                    elementInfo.setAssignedTo(cleanEmpty(objectInfo
                            .toString("ASSIGNEDTO")));
                    elementInfo.setContainer(cleanEmpty(objectInfo
                            .toString("CONTAINER")));
                    elementInfo.setCatalog(cleanEmpty(objectInfo
                            .toString("CATALOG")));
                    elementInfo.setGroupPerm(cleanEmpty(objectInfo
                            .toString("GROUPPERM")));
                    elementInfo.setComment(cleanEmpty(objectInfo
                            .toString("COMMENT")));
                    elementInfo.setCategory(cleanEmpty(objectInfo
                            .toString("CATEGORY")));
                    elementInfo.setStatus(cleanEmpty(objectInfo
                            .toString("STATUS")));
                    elementInfo.setMinor(cleanEmpty(objectInfo
                            .toString("MINOR")));
                    elementInfo.setGif(cleanEmpty(objectInfo.toString("GIF")));

                    if (cleanEmpty(objectInfo.toString("DATEEFFECTIVE")).equals(
                            "")) {
                        elementInfo.setDateEffective(cleanEmpty(objectInfo
                                .toString("DATEEFFECTIVE")));
                    } else {
                        elementInfo.setDateEffective(LLNKUtilDate
                                .dateFormat(objectInfo.toDate("DATEEFFECTIVE")));
                    }

                    elementInfo.setUserPerm(cleanEmpty(objectInfo
                            .toString("USERPERM")));
                    elementInfo.setOriginalVolID(cleanEmpty(objectInfo
                            .toString("ORIGINALVOLID")));
                    elementInfo.setWorldPerm(cleanEmpty(objectInfo
                            .toString("WORLDPERM")));
                    elementInfo.setType(cleanEmpty(objectInfo.toString("TYPE")));
                    elementInfo.setPriority(cleanEmpty(objectInfo
                            .toString("PRIORITY")));
                    elementInfo.setMajor(cleanEmpty(objectInfo
                            .toString("MAJOR")));
                    elementInfo.setUserId(cleanEmpty(objectInfo
                            .toString("USERID")));

                    // Same optional-date pattern: an absent completion date becomes "" and a real
                    // one is formatted.
                    if (cleanEmpty(objectInfo.toString("DATECOMPLETED")).equals(
                            "")) {
                        elementInfo.setDateCompleted("");
                    } else {
                        elementInfo.setDateCompleted(LLNKUtilDate
                                .dateFormat(objectInfo.toDate("DATECOMPLETED")));
                    }

                    elementInfo.setChildCount(cleanEmpty(objectInfo
                            .toString("CHILDCOUNT")));
                    elementInfo.setCacheExpiration(cleanEmpty(objectInfo
                            .toString("CACHEEXPIRATION")));
                    elementInfo.setExatt2(cleanEmpty(objectInfo
                            .toString("EXATT2")));
                    elementInfo.setExatt1(cleanEmpty(objectInfo
                            .toString("EXATT1")));
                    elementInfo.setOrdering(cleanEmpty(objectInfo
                            .toString("ORDERING")));
                    elementInfo.setPermId(cleanEmpty(objectInfo
                            .toString("PERMID")));
                    elementInfo.setSystemPerm(cleanEmpty(objectInfo
                            .toString("SYSTEMPERM")));

                    if (cleanEmpty(objectInfo.toString("DATEDUE")).equals("")) {
                        elementInfo.setDateDue("");
                    } else {
                        elementInfo.setDateDue(LLNKUtilDate.dateFormat(objectInfo
                                .toDate("DATEDUE")));
                    }

                    elementInfo.setMilestone(cleanEmpty(objectInfo
                            .toString("MILESTONE")));

                    if (cleanEmpty(objectInfo.toString("DATEEXPIRATION"))
                            .equals("")) {
                        elementInfo.setDateExpiration("");
                    } else {
                        elementInfo.setDateExpiration(LLNKUtilDate
                                .dateFormat(objectInfo.toDate("DATEEXPIRATION")));
                    }

                    if (cleanEmpty(objectInfo.toString("RESERVEDDATE")).equals(
                            "")) {
                        elementInfo.setReservedDate("");
                    } else {
                        elementInfo.setReservedDate(LLNKUtilDate
                                .dateFormat(objectInfo.toDate("RESERVEDDATE")));
                    }

                    if (cleanEmpty(objectInfo.toString("DATESTARTED")).equals(
                            "")) {
                        elementInfo.setDateStarted("");
                    } else {
                        elementInfo.setDateStarted(LLNKUtilDate
                                .dateFormat(objectInfo.toDate("DATESTARTED")));
                    }
                    elementInfo.setReservedBy(cleanEmpty(objectInfo
                            .toString("RESERVEDBY")));
                    elementInfo.setTargetURL(cleanEmpty(objectInfo
                            .toString("TARGETURL")));

                    if (cleanEmpty(objectInfo.toString("DATEASSIGNED")).equals(
                            "")) {
                        elementInfo.setDateAssigned("");
                    } else {
                        elementInfo.setDateAssigned(LLNKUtilDate
                                .dateFormat(objectInfo.toDate("DATEASSIGNED")));
                    }

                    elementInfo.setOriginalId(cleanEmpty(objectInfo
                            .toString("ORIGINALID")));
                    elementInfo.setReleaseRef(cleanEmpty(objectInfo
                            .toString("RELEASEREF")));
                    elementInfo.setVolumeId(cleanEmpty(objectInfo
                            .toString("VOLUMEID")));
                    elementInfo.setGroupId(cleanEmpty(objectInfo
                            .toString("GROUPID")));
                    elementInfo.setMaxVersion(cleanEmpty(objectInfo
                            .toString("MAXVERSION")));
                    // Datos de las categorias si el objeto las tiene
                    List listaCategorias = new ArrayList();
                    // A failure to read any single category discards the whole result. The object
                    // info collected above is not returned in that case.
                    if (obtenerInfoCategorias(objectID, listaCategorias) == 0) {
                        elementInfo.setListCategory(listaCategorias);
                        // Se rellena el objeto con la informacion de salida
                        datop.setValue("COD_OP",
                                new Integer(rd));
                        datop.setValue("DATA_OP", elementInfo);
                        datop
                                .setValue(
                                        "MESSAGE",
                                        message
                                                .getValue(
                                                        appl,
                                                        LLNKSvApplicationMessage.MSG_INFO_OK_OPERATION));
                        // The success branch is the only place DATA_OP carries the object; every
                        // other path leaves flagOk false, and the block after the try replaces the
                        // contents of datop.
                        flagOk = true;
                    } else {
                        // Category failure reports the catalogue message for category retrieval
                        // with a code derived from that message, not the -1 returned by the
                        // loader.
                        flagOk = false;
                        msg = message
                                .getValue(
                                        appl,
                                        LLNKSvApplicationMessage.MSG_ERROR_KO_GETINFOCATEGORY);
                        cod = LLNKSvApplicationMessage.getErrorCode(msg);
                    }
                } else {
                    // API failure message combines the catalogue text with the session's error
                    // message, status message and status number, separated by spaces.
                    flagOk = false;
                    msg = message.getValue(appl,
                            LLNKSvApplicationMessage.MSG_ERROR_KO_OPERATION)
                            + " " + llSession.getErrMsg() + " "
                            + llSession.getStatusMessage() + " Status:"
                            + llSession.getStatus();
                    // The raw GetObjectInfo return code is passed through as COD_OP here, unlike
                    // the other failures, whose code comes from getErrorCode.
                    cod = rd;
                }
            } else {
                flagOk = false;
                // Not-found message includes the session status text and number but not getErrMsg.
                msg = message
                        .getValue(appl,
                                LLNKSvApplicationMessage.MSG_ERROR_NO_OBJECT)
                        + " "
                        + llSession.getStatusMessage()
                        + " Status:"
                        + llSession.getStatus();
                cod = LLNKSvApplicationMessage.getErrorCode(msg);
            }

        } catch (LLIOException e1) {
            // I/O errors on the session propagate to the caller instead of being wrapped in a
            // result, so callers must handle LLIOException separately.
            throw e1;
        } catch (Exception e) {
            // Any other exception becomes COD_OP -1 with the exception message, a period, and the
            // session error text; getMessage may be null, which concatenates as "null".
            flagOk = false;
            msg = e.getMessage() + "." + llSession.getErrMsg();
            cod = -1;

        }
        // Overwrites all three keys, so a failure after datop was partly filled still yields a
        // consistent error record.
        if (!flagOk) {
            datop.setValue("COD_OP", new Integer(cod));
            datop.setValue("DATA_OP", new Integer(-1));
            datop.setValue("MESSAGE", msg);
        }

        return datop;
    }

    /**
     * Chooses the category loader. When false (the default), values are converted to display
     * strings; when true, raw LLValue objects are stored. The flag is public, so it must be set on
     * the instance before execute runs.
     */
    public boolean modifyCat = false;

    /**
     * Obtiene la informacion de todas las categorias con las que cuenta el
     * objeto
     *
     * @param idObj
     * @param listaCategorias
     * @return
     */
    public int obtenerInfoCategorias(int idObj, List listaCategorias) {
        try {
            // The object is identified to the document API by an association holding only its ID;
            // the same association is passed on to GetObjectAttributesEx in the loaders.
            LLValue objID = new LLValue().setAssocNotSet();
            objID.add("ID", idObj);

            LLValue lista = new LLValue().setList();
            // Fills lista with one entry per attached category. Each entry is later read by the
            // loaders for its "ID" and "DisplayName".
            apiDoc.ListObjectCategoryIDs(objID, lista);

            int listaSize = lista.size();
            for (int i = 0; i < listaSize; i++) {
                LLNKCategory category = new LLNKCategory();
                // The two loaders differ only in how values are stored. Both expect apiDoc to be
                // initialised, and a category either of them cannot load fails the whole read.
                if (modifyCat) {
                    if (cargarCategoriaLLValues (objID, lista.toValue(i), category) != 0)
                        return -1;
                } else {
                    if (cargarCategoria (objID, lista.toValue(i), category) != 0)
                        return -1;
                }

                // A category is added only after it has loaded, but categories added before a
                // later failure stay in the caller's list.
                listaCategorias.add(category);
            }
            return 0;
        } catch (Exception e) {
            // Exceptions from the listing call, including a null apiDoc, are reported as -1 rather
            // than thrown.
            return -1;
        }
    }

    /**
     * Cargar informacion de la categoria información como valores atributos
     *
     * @param objID
     * @param Cat
     * @param categoria
     * @return
     */
    public int cargarCategoria(LLValue objID, LLValue Cat,
                               LLNKCategory categoria) {
        LLNKUtilCategory utilCat = new LLNKUtilCategory(llSession);
        try {
            // ID and display name are set before the attribute read, so they survive on categoria
            // even if a later step fails.
            categoria.setIdCategory(Cat.toInteger("ID"));
            categoria.setNameCategory(Cat.toString("DisplayName"));

            List listaAttr = new ArrayList();
            LLValue catVersion = new LLValue().setAssocNotSet();
            // Fetches the category version holding this object's attribute values; every later
            // name, type and value lookup reads from catVersion.
            apiDoc.GetObjectAttributesEx(objID, Cat, catVersion);

            LLValue attrNames = null;
            LLValue attrInfo = null;
            LLValue values = new LLValue().setList();

            LAPI_ATTRIBUTES apiAt = new LAPI_ATTRIBUTES(llSession);
            attrNames = utilCat.getNamesAttribute(catVersion);

            // One LLNKAttribute is produced per top-level attribute name, in the order
            // getNamesAttribute returns them.
            int numElements = attrNames.size();
            for (int j = 0; j < numElements; j++) {
                LLNKAttribute attr = new LLNKAttribute();
                String attrName = attrNames.toString(j);
                attr.setNameAttribute(attrName);

                attrInfo = utilCat.getInfoAttribute(catVersion, attrName);
                // The type code decides between the attribute-set branch and the single-attribute
                // branch, and is stored on the attribute for callers.
                int tipoDato = attrInfo.toInteger("Type");
                attr.setTypeAttr(tipoDato);
                // -18: conjunto de atributos
                if (tipoDato == LLNKAttribute.TYPE_SET) {
                    List listaAttrSet = new ArrayList();

                    // Path to the set, starting with just the set's name; it is used first to list
                    // the set's member names and then, after the row index is appended, to read
                    // values.
                    LLValue attrPath2 = new LLValue().setList();
                    attrPath2.add(attrName);

                    LLValue attrNames2 = null;
                    attrNames2 = utilCat.getNamesAttributeSet(catVersion,
                            attrPath2);
                    // The row index 0 is appended once, so AttrGetValues reads every attribute of
                    // the set from its first row.
                    attrPath2.add(0);
                    // Single list reused as the output of AttrGetValues for every member of the
                    // set.
                    LLValue valuesSet = new LLValue().setList();
                    int numElements2 = attrNames2.size();
                    for(int x=0; x < numElements2; x++){
                        String nombreAttr = attrNames2.toString(x);
                        LLNKAttribute attrS = new LLNKAttribute();
                        attrS.setNameAttribute(nombreAttr);
                        int tipoDato2 = utilCat.getAttrType(nombreAttr, catVersion, attrPath2);
                        attrS.setTypeAttr(tipoDato2);

                        // Reads the values of one member of the set at the row path built above.
                        // The 0 argument is passed through to the attribute API unchanged.
                        apiAt.AttrGetValues(catVersion, nombreAttr,
                                0, attrPath2,
                                valuesSet);
                        List listaValues = new ArrayList();
                        int listaSize2 = valuesSet.size();
                        for (int a = 0; a < listaSize2; a++) {

                            // The switch selects the formatting from the member type returned by
                            // getAttrType, using the same catVersion and path as the read.
                            switch (utilCat.getAttrType(nombreAttr, catVersion,
                                    attrPath2)) {

                                // Tipos fecha
                                case -7:
                                case 13:
                                    // "?" is kept literally here rather than mapped to "", unlike
                                    // cleanEmpty in execute, so callers see "?" for an empty value
                                    // inside categories.
                                    if (valuesSet.toValue(a).toString()
                                            .equals("?")) {
                                        listaValues.add("?");
                                    } else {
                                        listaValues
                                                .add(LLNKUtilDate
                                                        .dateFormat(valuesSet
                                                                .toValue(a)
                                                                .toDate()));
                                    }
                                    break;

                                // Tipo usuario
                                case 14:
                                    // A user value is an ID resolved through GetUserByID. For
                                    // example, FirstName "A" and LastName "B" give "A B".
                                    LAPI_USERS apiUser = new LAPI_USERS(
                                            llSession);
                                    LLValue attrUser = new LLValue();
                                    if (valuesSet.toValue(a).toString().equals(
                                            "?")) {

                                        listaValues.add("?");

                                    } else {
                                        apiUser.GetUserByID(valuesSet.toValue(a)
                                                .toInteger(), attrUser);
                                        listaValues
                                                .add(attrUser.toString("FirstName")
                                                        + " "
                                                        + attrUser.toString("LastName"));
                                    }
                                    break;

                                // Any other type falls back to the value's own string form.
                                default:
                                    listaValues.add(valuesSet.toValue(a)
                                            .toString());
                                    break;
                            }
                        }
                        attrS.setValueAttribute(listaValues);

                        listaAttrSet.add(attrS);
                    }
                    // For a set, the member attributes go into valuesSet and the outer attribute's
                    // own value list is left unset.
                    attr.setValuesSet(listaAttrSet);
                } else {
                    // Non-set attributes read their value list directly by name from the category
                    // version.
                    values = utilCat.getValuesAttribute(catVersion, attrName);
                    List listavalues = new ArrayList();

                    int numValues = values.size();
                    for (int k = 0; k < numValues; k++) {

                        // Tipos fecha
                        if ((tipoDato == LLNKAttribute.TYPE_DATE)
                                || (tipoDato == 13)) {
                            if (values.toValue(k).toString().equals("?")) {
                                listavalues.add("?");
                            } else {
                                listavalues.add(LLNKUtilDate.dateFormat(values
                                        .toValue(k).toDate()));
                            }
                        // Tipo usuario
                        } else if (tipoDato == 14) {

                            LAPI_USERS apiUser = new LAPI_USERS(llSession);
                            LLValue attrUser = new LLValue();
                            // Same user resolution as in the set branch, with the "?" test
                            // inverted: only a real ID triggers the lookup.
                            if (!values.toValue(k).toString().equals("?")) {

                                apiUser.GetUserByID(values.toValue(k)
                                        .toInteger(), attrUser);
                                listavalues
                                        .add(attrUser.toString("FirstName")
                                                + " "
                                                + attrUser.toString("LastName"));
                            } else {

                                listavalues.add("?");
                            }
                        } else {

                            // Default case again uses toString, so numeric or text values arrive
                            // as their string form.
                            listavalues.add(values.toValue(k).toString());
                        }
                    }

                    attr.setValueAttribute(listavalues);
                }
                listaAttr.add(attr);
            }

            // Attributes are attached only after every one has loaded; an exception before this
            // leaves categoria without attributes.
            categoria.setAttributes(listaAttr);
            return 0;
        } catch (Exception e) {

            // Every failure, including a user lookup or date conversion error, collapses into -1
            // for obtenerInfoCategorias, which then aborts the whole category read.
            return -1;
        }
    }

    /**
     * Carga la informacion de la categoria conservando los valores de los
     * atributos como LLValue
     *
     * @param objID
     * @param Cat
     * @param categoria
     * @return
     */
    public int cargarCategoriaLLValues(LLValue objID, LLValue Cat,
                               LLNKCategory categoria) {
        LLNKUtilCategory utilCat = new LLNKUtilCategory(llSession);
        try {
            categoria.setIdCategory(Cat.toInteger("ID"));
            categoria.setNameCategory(Cat.toString("DisplayName"));

            List listaAttr = new ArrayList();
            LLValue catVersion = new LLValue().setAssocNotSet();
            apiDoc.GetObjectAttributesEx(objID, Cat, catVersion);

            LLValue attrNames = null;
            LLValue attrInfo = null;
            LLValue values = new LLValue().setList();

            LAPI_ATTRIBUTES apiAt = new LAPI_ATTRIBUTES(llSession);
            attrNames = utilCat.getNamesAttribute(catVersion);

            int numElements = attrNames.size();
            for (int j = 0; j < numElements; j++) {
                LLNKAttribute attr = new LLNKAttribute();
                String attrName = attrNames.toString(j);
                attr.setNameAttribute(attrName);

                attrInfo = utilCat.getInfoAttribute(catVersion, attrName);
                int tipoDato = attrInfo.toInteger("Type");
                attr.setTypeAttr(tipoDato);
                // -18: conjunto de atributos
                if (tipoDato == LLNKAttribute.TYPE_SET) {
                    List listaAttrSet = new ArrayList();

                    LLValue attrPath2 = new LLValue().setList();
                    attrPath2.add(attrName);

                    LLValue attrNames2 = null;
                    attrNames2 = utilCat.getNamesAttributeSet(catVersion,
                            attrPath2);
                    // The row index 0 is appended once, so AttrGetValues reads every attribute of
                    // the set from its first row.
                    attrPath2.add(0);
                    LLValue valuesSet = new LLValue().setList();
                    int numElements2 = attrNames2.size();
                    for(int x=0; x < numElements2; x++){
                        String nombreAttr = attrNames2.toString(x);
                        LLNKAttribute attrS = new LLNKAttribute();
                        attrS.setNameAttribute(nombreAttr);
                        int tipoDato2 = utilCat.getAttrType(nombreAttr, catVersion, attrPath2);
                        attrS.setTypeAttr(tipoDato2);

                        apiAt.AttrGetValues(catVersion, nombreAttr,
                                0, attrPath2,
                                valuesSet);
                        List listaValues = new ArrayList();
                        int listaSize2 = valuesSet.size();
                        for (int a = 0; a < listaSize2; a++) {
                            // The element LLValue is stored as is, so callers get typed values and
                            // must do their own formatting and "?" checks.
                            listaValues.add(valuesSet.toValue(a));
                        }
                        attrS.setValueAttribute(listaValues);

                        listaAttrSet.add(attrS);
                    }
                    attr.setValuesSet(listaAttrSet);
                } else {
                    values = utilCat.getValuesAttribute(catVersion, attrName);
                    List listavalues = new ArrayList();
                    int numValues = values.size();
                    for (int k = 0; k < numValues; k++) {
                        // The same raw storage applies to non-set attributes.
                        listavalues.add(values.toValue(k));
                    }
                    attr.setValueAttribute(listavalues);
                }
                listaAttr.add(attr);
            }

            categoria.setAttributes(listaAttr);
            return 0;
        } catch (Exception e) {

            return -1;
        }
    }

    /**
     * Devuelve la cadena vacia si es nulo o "?"
     *
     * @param value
     * @return
     * @throws Exception
     */
    private String cleanEmpty(String value) throws Exception {
        if (value == null || value.equalsIgnoreCase("?"))
            value = "";

        return value;
    }

    /**
     * Ejecuta la operacion de la api
     *
     * @param volumenID
     * @param objectId
     * @param objectInfo
     * @return
     * @throws Exception
     */
    private synchronized int executeApi(int volumenID, int objectId,
                                        LLValue objectInfo) throws Exception {
        int rd = 0;
        try {
            rd = apiDoc.GetObjectInfo(volumenID, objectId, objectInfo);
        } catch (Exception e) {
            // The exception is rethrown unchanged, so an LLIOException still reaches execute's
            // first catch and other exceptions reach the generic one.
            throw e;
        }
        return rd;
    }

}
