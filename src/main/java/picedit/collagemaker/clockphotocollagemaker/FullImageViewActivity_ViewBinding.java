/*
 * Binds FullImageViewActivity's two view fields, with ButterKnife.bind creating the binder. The
 * constructor looks up each view by id inside source and throws if a view is missing or has the
 * wrong type. unbind clears both fields again.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.appspool.clockphotocollagemaker.R;

public class FullImageViewActivity_ViewBinding implements Unbinder {
    private FullImageViewActivity target;

    public FullImageViewActivity_ViewBinding(FullImageViewActivity target, View source) {
        this.target = target;

        target.img_fullscreen = Utils.findRequiredViewAsType(source, R.id.single_image_to, "field 'img_fullscreen'", GestureImageView.class);
        target.background = Utils.findRequiredView(source, R.id.single_image_to_back, "field 'background'");
    }

    @Override
    public void unbind() {
        FullImageViewActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_fullscreen = null;
        target.background = null;
    }
}
