/*
 * Single-method interface that supplies a String id on demand and takes no arguments.
 */
package applog.api;

public interface IdProvider {
    String getId();
}
