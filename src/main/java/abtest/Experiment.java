package abtest;

/** One A/B experiment: its key and the value assigned to this user. */
public final class Experiment {
    private final String key;
    private final Object value;

    public Experiment(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
