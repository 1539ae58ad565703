/*
 * Schema of the temperatures table, made of three text columns, with each column name paired with
 * its index in PROJECTION.
 */
package co.renvanor.dscarspy.db.tables;

public interface TemperatureTable {
    /**
     * There is no key or unique constraint, so repeated device and field pairs can be stored.
     */
    String CREATE_QUERY = "CREATE TABLE temperatures (device text, field text, temperature text)";
    String TABLE_NAME = "temperatures";

    String FIELD_DEVICE = "device";
    int IDX_FIELD_DEVICE = 0;
    String FIELD_FIELD = "field";
    int IDX_FIELD_FIELD = 1;
    String FIELD_TEMPERATURE = "temperature";
    int IDX_FIELD_TEMPERATURE = 2;

    /**
     * The order matches IDX_FIELD_DEVICE 0, IDX_FIELD_FIELD 1 and IDX_FIELD_TEMPERATURE 2.
     */
    String[] PROJECTION = {
            FIELD_DEVICE,
            FIELD_FIELD,
            FIELD_TEMPERATURE
    };
}
