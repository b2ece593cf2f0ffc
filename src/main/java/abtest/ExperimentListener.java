package abtest;

import org.json.JSONObject;

/** Hears new A/B test parameters. */
public interface ExperimentListener {
    void onExperimentsChanged(JSONObject abTestParams);
}
