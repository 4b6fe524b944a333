/*
 * Shows a list of image URLs as swipeable, zoomable full-screen pages, starting at a given index,
 * and hands the list back to the caller with result code DELETE_PHOTO. Each exit returns that
 * list: the back button, the ok button, a click on the pager, a photo tap and the back key.
 * initViews binds the views, then reads the launch extras, then builds one ImageView per URL, in
 * that order because page building reads photos, pagerPosition and imageTypes. The photos and
 * views lists stay parallel, and the current page index in position is shared. Delete removes that
 * slot from both lists, and the save control downloads that image and writes it to a file.
 */
package com.obveren.kuaichu.views.activitys.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obveren.kuaichu.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.FileUtil;
import com.obveren.myutils.widght.MutipleTouchViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotosGalleryActivity extends CustomBaseActivity implements  View.OnClickListener{
    /**
     * Intent extra keys read in initVariable: the URL list, the starting page, and a key whose
     * mere presence hides the delete button.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Set from the "select" extra; any non-null value hides the save control photos_page.
     */
    private String select;
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_TYPES = "image_urls_types";
    /**
     * Result code passed to setResult on every exit, together with the current URL list under the
     * key "photos".
     */
    public static final int DELETE_PHOTO=2;
    /**
     * Non-null when the launcher supplied EXTRA_IMAGE_TYPES; initView then hides the delete
     * button.
     */
    private  String imageTypes;
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String PHOTOS = "photos";
    @BindView(R.id.photos_viewPage)
    MutipleTouchViewPager photosViewPage;
    @BindView(R.id.gallery_back)
    ImageView galleryBack;
    @BindView(R.id.gallery_delete)
    ImageView galleryDelete;
    @BindView(R.id.gallery_ok)
    ImageView galleryOk;
    @BindView(R.id.photos_page)
    TextView photos_page;

    /**
     * Page to open first, taken from EXTRA_IMAGE_INDEX and defaulting to 0.
     */
    private int pagerPosition;
    /**
     * Looked up by id in initView rather than bound; it shows "current of total" through the
     * viewpager_indicator string.
     */
    private TextView indicator;
    LayoutInflater inflater;
    private ImagePagerAdapter mAdapter;
    /**
     * Result intent rebuilt by each exit path; mIntent holds the launching intent.
     */
    Intent intent;
    private Intent mIntent;
    /**
     * URLs shown, replaced in initVariable by the launcher's list; index i here matches page i in
     * views.
     */
    private ArrayList<String> photos=new ArrayList<>();
    /**
     * One prebuilt ImageView per URL, in the same order as photos; the adapter pages over this
     * list.
     */
    private ArrayList<ImageView> views=new ArrayList<>();
    /**
     * Index of the page the user is on, updated only by onPageSelected; delete and save act on
     * this slot.
     */
    private int position;

    @Override
    protected int setLayoutId() {
        return R.layout.photos_gallery;
    }
    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Binding must come first, because the listeners and visibility changes below use the
        // bound fields.
        ButterKnife.bind(this);
        inflater=LayoutInflater.from(this);
        initVariable();
        initEvent();
        initView();
        if (select!=null){
            photos_page.setVisibility(View.GONE);
        }
        photos_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save: fetch the current page's URL as a bitmap through Glide, re-encode it as
                // JPEG at quality 100 into memory, and write the bytes to a file named with the
                // current time in milliseconds.
                Glide.with(PhotosGalleryActivity.this)
                        .load(photos.get(position))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Save the current image and let the media scanner pick it up
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                File file = FileUtil.getFile( System.currentTimeMillis() + ".png");
                                String pathName = file.getAbsolutePath();
                                FileOutputStream fileOutputStream = null;
                                try {
                                    fileOutputStream = new FileOutputStream(pathName);
                                    fileOutputStream.write(bos.toByteArray(), 0, bos.toByteArray().length);
                                    fileOutputStream.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                // The scan broadcast asks the media store to index the new file so
                                // gallery apps can list it.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(pathName)));
                                sendBroadcast(intent);
                                Toast.makeText(getApplicationContext(), "保存成功!", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    @Override
    public void loadData() {

    }
    /**
     * Routes the three toolbar buttons and a click on the pager itself to onClick.
     */
    private void initEvent() {
        galleryBack.setOnClickListener(this);
        galleryDelete.setOnClickListener(this);
        galleryOk.setOnClickListener(this);
        photosViewPage.setOnClickListener(this);
    }

    /**
     * Pages are the prebuilt ImageViews in viewList. size is cached, so it must be reset through
     * setListViews whenever the list changes, or the modulo uses a stale count. With an empty list
     * getCount is 0, so the modulo paths are not reached.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * The pages themselves; each ImageView is also the key object returned by instantiateItem.
         */
        public ArrayList<ImageView> viewList;

        /**
         * Divisor for position % size; while it equals the list size the modulo leaves any valid
         * position unchanged, e.g. position 2 with size 3 stays 2.
         */
        private int size;


        public ImagePagerAdapter( ArrayList<ImageView> viewList) {

            this.viewList = viewList;
            size = viewList == null ? 0 : viewList.size();
        }
        public void setListViews( ArrayList<ImageView> viewList) {
            this.viewList = viewList;
            size = viewList == null ? 0 : viewList.size();
        }

        @Override
        public int getCount() {

            // Reads the live list size, not the cached size field.
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Detaches the page's view; the view stays in viewList and can be added again when the
            // page is re-instantiated.
            container.removeView(viewList.get(position % size));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Any exception from addView, such as the view still having a parent, is swallowed,
            // and the view is returned as the key either way.
            try {
                container.addView(viewList.get(position % size), 0);

            } catch (Exception e) {
            }
            return viewList.get(position % size);
        }

        @Override
        public int getItemPosition(Object object) {

            // Reports every page as gone on notifyDataSetChanged, so after a delete the pager
            // destroys and re-creates all pages instead of keeping views at shifted indices.
            return POSITION_NONE;
        }

    }

    @Override
    public void onClick(View view) {
        // Back, ok and a click on the pager all end the same way: return the current list with
        // DELETE_PHOTO and finish.
        switch (view.getId()) {
            case R.id.gallery_back:
                intent = new Intent();
                intent.putStringArrayListExtra("photos", photos);
                setResult(DELETE_PHOTO, intent);
                finish();
                break;
            case R.id.gallery_delete:
                // Deletion happens only after the user confirms; cancel just closes the dialog.
                DialogManager.showConfirmDialog(this, "确认删除", "", "删除", "取消", new DialogManager.OnConfirmListener() {
                    @Override
                    public void Ok() {
                        deletePhotos();
                    }

                    @Override
                    public void cancel() {
                        DialogManager.dimissDialog();
                    }
                });
                break;
            case R.id.gallery_ok:
                intent = new Intent();
                intent.putStringArrayListExtra("photos", photos);
                setResult(DELETE_PHOTO, intent);
                finish();
                break;
            case  R.id.photos_viewPage:
                intent = new Intent();
                intent.putStringArrayListExtra("photos", photos);
                setResult(DELETE_PHOTO, intent);
                finish();
                break;
        }
    }

    /**
     * Removes the current page from both parallel lists and refreshes the pager. With one page
     * left it instead returns an empty list and closes, so deleting the only photo finishes with
     * "photos" empty.
     */
    private void deletePhotos() {
        if(views.size()==1) {
            photos.clear();
            intent = new Intent();
            intent.putStringArrayListExtra("photos", photos);
            setResult(DELETE_PHOTO, intent);
            finish();
        } else {
            // Clears the pager's children before the adapter is told the data changed; because
            // getItemPosition returns POSITION_NONE, the pager then rebuilds its pages from the
            // shortened list.
            photosViewPage.removeAllViews();
            // The same index is removed from both lists, keeping them aligned; e.g. with three
            // photos and page 0 showing, both shrink to two and the indicator reads 1 of 2.
            photos.remove(position);
            views.remove(views.get(position));
            // Resets the adapter's cached size, which its modulo arithmetic depends on.
            mAdapter.setListViews(views);
            mAdapter.notifyDataSetChanged();
            indicator.setText(getString(R.string.viewpager_indicator, position + 1,photosViewPage.getAdapter().getCount()));

        }
    }
    /**
     * Builds every page up front: each URL gets an ImageView with a PhotoViewAttacher for pinch
     * zoom, and its bitmap is loaded asynchronously.
     */
    private void initView() {
        for (int i = 0; i <photos.size() ; i++) {
            final ImageView view=new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Copy of the loop index captured by the inner classes, so each load reads its own
            // URL.
            final  int photoIndex = i;
            final PhotoViewAttacher attacher = new PhotoViewAttacher(view);
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on the image returns the list like the other exits.
                    intent = new Intent();
                    intent.putStringArrayListExtra("photos", photos);
                    setResult(DELETE_PHOTO, intent);
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {
                }
            });
            // The Glide request goes through runOnUiThread, which runs it at once when already on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(PhotosGalleryActivity.this).load(photos.get(photoIndex))
                            .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            view.setImageDrawable(new BitmapDrawable(resource));
                            // Makes the attacher recompute its zoom matrix for the newly set
                            // drawable.
                            attacher.update();
                        }
                    });
                }
            });
            views.add(view);
        }
        mAdapter=new ImagePagerAdapter(views);
        photosViewPage.setAdapter(mAdapter);

       indicator = (TextView) findViewById(R.id.indicator);
        // The delete button shows only when EXTRA_IMAGE_TYPES was absent.
        if (imageTypes!=null){
            galleryDelete.setVisibility(View.GONE);
        }else{
            galleryDelete.setVisibility(View.VISIBLE);
        }

        // Starts the indicator at 1 of the page count; onPageSelected updates it on each page
        // change.
        indicator.setText(getString(R.string.viewpager_indicator, 1,photosViewPage.getAdapter().getCount()));

        photosViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page for deletePhotos and the save handler.
                PhotosGalleryActivity.this.position=position;
                indicator.setText(getString(R.string.viewpager_indicator, position + 1,
                        photosViewPage.getAdapter().getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the page requested by the launcher.
        photosViewPage.setCurrentItem(pagerPosition);
    }
    private void initVariable() {
        mIntent = getIntent();
        if (mIntent!=null){
            photos=mIntent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
            pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

            imageTypes=getIntent().getStringExtra(EXTRA_IMAGE_TYPES);
            select=getIntent().getStringExtra("select");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the current list like the other exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent();
            intent.putStringArrayListExtra("photos", photos);
            setResult(DELETE_PHOTO, intent);
            finish();
        }
        // Returns true for every key, so this activity consumes all key-down events.
        return true;
    }

}
