/*
 * Connects the gallery activity's annotated fields to views in its layout. The constructor looks
 * up five views by id from the given root and assigns them with type checks. unbind clears those
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichu.R;
import com.obveren.myutils.widght.MutipleTouchViewPager;

public class PhotosGalleryActivity_ViewBinding<T extends PhotosGalleryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhotosGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the
    // description string names the field in that error.
    target.photosViewPage = Utils.findRequiredViewAsType(source, R.id.photos_viewPage, "field 'photosViewPage'", MutipleTouchViewPager.class);
    target.photos_page = Utils.findRequiredViewAsType(source, R.id.photos_page, "field 'photos_page'", TextView.class);
    target.galleryBack = Utils.findRequiredViewAsType(source, R.id.gallery_back, "field 'galleryBack'", ImageView.class);
    target.galleryDelete = Utils.findRequiredViewAsType(source, R.id.gallery_delete, "field 'galleryDelete'", ImageView.class);
    target.galleryOk = Utils.findRequiredViewAsType(source, R.id.gallery_ok, "field 'galleryOk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photosViewPage = null;
    target.photos_page = null;
    target.galleryBack = null;
    target.galleryDelete = null;
    target.galleryOk = null;

    // Clearing target marks the binding as used up, which the null check above relies on.
    this.target = null;
  }
}
