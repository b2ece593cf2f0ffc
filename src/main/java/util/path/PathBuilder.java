/*
 * Builds a path string that starts with '$' from parallel arrays describing the first depth
 * nesting levels.
 */
package util.path;

public abstract class PathBuilder {
    public static String buildPath(int depth, int[] nodeTypes, String[] fieldTags, int[] arrayIndices) {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append('$');
        // nodeTypes must hold at least depth entries. fieldTags and arrayIndices are read at index
        // i only for the node types that use them.
        for (int i = 0; i < depth; i++) {
            // Types 1 and 2 append a bracketed index, 3 to 5 append a dotted field, and any other
            // type appends nothing. Example: depth 2, types {1,3}, indices {4,0}, tags {null,"id"}
            // gives "$[4].id".
            switch (nodeTypes[i]) {
                case 1:
                case 2: {
                    pathBuilder.append('[');
                    pathBuilder.append(arrayIndices[i]);
                    pathBuilder.append(']');
                    break;
                }
                case 3:
                case 4: {
                    String fieldTag = fieldTags[i];
                    pathBuilder.append('.');
                    // A null tag still leaves its dot, so an unnamed field at level two of the
                    // example above would give "$[4]."
                    if (fieldTag != null) {
                        pathBuilder.append(fieldTag);
                    }
                    break;
                }
                // Produces the same output as types 3 and 4.
                case 5: {
                    pathBuilder.append('.');
                    String fieldTag = fieldTags[i];
                    if (fieldTag != null) {
                        pathBuilder.append(fieldTag);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return pathBuilder.toString();
    }
}
