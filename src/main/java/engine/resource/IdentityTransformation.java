/*
 * A Glide Transformation that returns the given resource unchanged, whatever the requested width
 * and height. It writes nothing into the disk cache key's digest. One shared instance is kept, and
 * getInstance casts it back to the concrete class.
 */
package engine.resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Transformation;

public final class IdentityTransformation implements Transformation {
    public static final Transformation instance = new IdentityTransformation();

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) instance;
    }

    @Override
    public Resource transform(Context context, Resource resource, int width, int height) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // No-op
    }
}
