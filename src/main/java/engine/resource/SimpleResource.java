/*
 * A Glide Resource that wraps a non-null object. get returns that object, and the resource class
 * is the object's runtime class. The size is always reported as 1, and recycle releases nothing.
 * Passing null to the constructor fails at once through Preconditions.checkNotNull.
 */
package engine.resource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public abstract class SimpleResource implements Resource {
    public final Object data;

    public SimpleResource(Object data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public final Object get() {
        return data;
    }

    @Override
    public Class getResourceClass() {
        return data.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
