/*
 * Callback interface that receives a record's long id with its event data as a String.
 */
package applog.api;

public interface EventRecordListener {
    void onRecord(long id, String eventData);
}
