package tracking;

import org.json.JSONObject;

/** Supplies extra fields for the device info. */
public interface DataSource {
    JSONObject getData();
}
