/*
 * Schema of the alarms table: the CREATE statement, each column name, and each column's fixed
 * position in PROJECTION. A query that passes PROJECTION can read cursor columns by their IDX_
 * constants instead of looking them up by name. The statement, the names and the indexes must
 * therefore change together.
 */
package co.renvanor.dscarspy.db.tables;

public interface AlarmTable {

    /**
     * SQLite gives the TINYINT columns integer affinity and the currval columns floating affinity.
     * The id is filled by AUTOINCREMENT on insert, so inserts leave it out.
     */
    String CREATE_QUERY = "CREATE TABLE alarms(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "username TEXT, " +
            "device TEXT, " +
            "var TEXT, " +
            "type TEXT, " +
            "currval1 REAL, " +
            "currval2 REAL, " +
            "operator1 TINYINT, " +
            "operator2 TINYINT, " +
            "isandjoined TINYINT, " +
            "enabled1 TINYINT, " +
            "enabled2 TINYINT, " +
            "expectedstring TEXT, " +
            "isactive TINYINT)";

    String TABLE_NAME = "alarms";

    /**
     * Each IDX_ value is the column's position in PROJECTION. For example, IDX_FIELD_CURRVAL1 is 5
     * because "currval1" is the sixth entry. It matches cursor positions only for queries made
     * with PROJECTION.
     */
    public static final String FIELD_ID = "id";
    public static final int IDX_FIELD_ID = 0;
    public static final String FIELD_USERNAME = "username";
    public static final int IDX_FIELD_USERNAME = 1;
    public static final String FIELD_DEVICE = "device";
    public static final int IDX_FIELD_DEVICE = 2;
    public static final String FIELD_VARIABLE = "var";
    public static final int IDX_FIELD_VARIABLE = 3;
    public static final String FIELD_TYPE = "type";
    public static final int IDX_FIELD_TYPE = 4;
    public static final String FIELD_CURRVAL1 = "currval1";
    public static final int IDX_FIELD_CURRVAL1 = 5;
    public static final String FIELD_CURRVAL2 = "currval2";
    public static final int IDX_FIELD_CURRVAL2 = 6;
    public static final String FIELD_OPERATOR1 = "operator1";
    public static final int IDX_FIELD_OPERATOR1 = 7;
    public static final String FIELD_OPERATOR2 = "operator2";
    public static final int IDX_FIELD_OPERATOR2 = 8;
    public static final String FIELD_IS_AND_JOINED = "isandjoined";
    public static final int IDX_FIELD_IS_AND_JOINED = 9;
    public static final String FIELD_ENABLED1 = "enabled1";
    public static final int IDX_FIELD_ENABLED1 = 10;
    public static final String FIELD_ENABLED2 = "enabled2";
    public static final int IDX_FIELD_ENABLED2 = 11;
    public static final String FIELD_EXPECTED_STR = "expectedstring";
    public static final int IDX_FIELD_EXPECTED_STR = 12;
    public static final String FIELD_IS_ACTIVE = "isactive";
    public static final int IDX_FIELD_IS_ACTIVE = 13;

    /**
     * This order must stay in step with the IDX_ constants. Inserting a column anywhere but at the
     * end shifts every later index.
     */
    String[] PROJECTION = {
        FIELD_ID,
        FIELD_USERNAME,
        FIELD_DEVICE,
        FIELD_VARIABLE,
        FIELD_TYPE,
        FIELD_CURRVAL1,
        FIELD_CURRVAL2,
        FIELD_OPERATOR1,
        FIELD_OPERATOR2,
        FIELD_IS_AND_JOINED,
        FIELD_ENABLED1,
        FIELD_ENABLED2,
        FIELD_EXPECTED_STR,
        FIELD_IS_ACTIVE
    };
}
