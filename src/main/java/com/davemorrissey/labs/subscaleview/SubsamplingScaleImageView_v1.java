package com.davemorrissey.labs.subscaleview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy_v1.utils.FlyerLoadedCallback;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * The app's flyer view on top of the library's zoomable image view. ShowFlyerActivity stacks two of
 * them over each other: the visible flyer image (iv1) and, fully transparent, the flyer's hotspot
 * image (iv), in which each product is painted in its own flat colour. The colours are the values
 * of the flyer's flyer_products map, which the activity keeps in mapping_hex (colour to product
 * id); a product's own color_code holds the same hex text.
 *
 * The two views follow each other's pan and zoom, so a point of the hotspot image always lies
 * under the same point of the flyer. A tap is resolved on the hotspot image: the colour of the
 * tapped pixel names the product, whose painted area becomes the clip coordinates and the outline
 * drawn on the flyer, and the activity opens its detail panel (click_on_products); a tap beside
 * every product closes the panel (remove_slide_page). The visible view also draws the user's
 * clippings (the activity's clipping_list, in flyer image pixels).
 */
public class SubsamplingScaleImageView_v1 extends SubsamplingScaleImageView {

    static final String TAG = SubsamplingScaleImageView_v1.class.getSimpleName();

    /**
     * Hex colour (as in FlyerProducts_v1.getColor_code, with or without '#') of the product to
     * look for with find_flyer_product_in_flyer.
     */
    public String color_code_touch;

    private SubsamplingScaleImageView partner;
    private ShowFlyerActivity flyerActivity;
    private Activity mActivity;
    private FlyerLoadedCallback flyerLoadedCallback;
    private String color_code;
    private String flyerid;

    /**
     * True for the hotspot image, whose pixels are sampled; false for the visible flyer.
     */
    private boolean hotspot_role = false;

    /**
     * The loaded image, kept for sampling its pixels.
     */
    private Bitmap source_bitmap;

    /**
     * Outline of the selected product, in this view's image pixels; drawn by the visible view.
     */
    private Rect selected_rect;

    /**
     * The view the user (or a product zoom) moves last; it passes its scale and centre on.
     */
    private boolean driving = false;

    /**
     * A product asked for before the hotspot image arrived; it is looked up once it has.
     */
    private boolean pending_find = false;
    private boolean pending_zoom = false;

    private ImageLoader.ImageContainer image_request;
    private GestureDetector tap_detector;
    private Paint clip_paint;
    private Paint selected_paint;

    public SubsamplingScaleImageView_v1(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView_v1(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        clip_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clip_paint.setStyle(Paint.Style.STROKE);
        clip_paint.setStrokeWidth(2 * density);
        clip_paint.setColor(Color.parseColor("#E91E63"));
        selected_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selected_paint.setStyle(Paint.Style.STROKE);
        selected_paint.setStrokeWidth(3 * density);
        selected_paint.setColor(Color.parseColor("#2196F3"));
        tap_detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                on_tap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Makes this view the hotspot image over the visible flyer view. color_code is the product the
     * screen was opened with (null for a whole flyer); it is shown once both images are loaded.
     */
    public void intialize(SubsamplingScaleImageView visible_view, ShowFlyerActivity activity, String color_code,
                          String flyerid, FlyerLoadedCallback callback, Activity mActivity) {
        this.partner = visible_view;
        this.flyerActivity = activity;
        this.color_code = color_code;
        this.flyerid = flyerid;
        this.flyerLoadedCallback = callback;
        this.mActivity = mActivity;
        this.hotspot_role = true;
        // The flyer's load is followed here, so it is seen whichever class the visible view is.
        visible_view.setOnImageEventListener(new OnImageEventListener() {
            @Override
            public void onReady() {
                image_ready();
            }

            @Override
            public void onImageLoaded() {
                flyerActivity.is_image_loaded = true;
                flyerActivity.flyer_image_load_finished();
                check_both_loaded();
            }

            @Override
            public void onPreviewLoadError(Exception e) {
            }

            @Override
            public void onImageLoadError(Exception e) {
                load_failed("flyer image : " + e.getMessage());
            }

            @Override
            public void onTileLoadError(Exception e) {
            }
        });
    }

    /**
     * Makes this view the visible flyer under the given hotspot view.
     */
    public void intialize(SubsamplingScaleImageView_v1 hotspot_view, ShowFlyerActivity activity, Activity mActivity) {
        this.partner = hotspot_view;
        this.flyerActivity = activity;
        this.mActivity = mActivity;
        this.hotspot_role = false;
    }

    /**
     * Loads the image at url through the app's disk-cached Volley image loader. The activity's
     * progress dialog shows until both images are in.
     */
    public void setImage(String url) {
        if (url == null)
            return;
        if (flyerActivity != null && flyerActivity.progress != null && !flyerActivity.progress.isShowing()
                && !flyerActivity.isFinishing())
            flyerActivity.progress.show();
        Context context = mActivity != null ? mActivity : getContext();
        ImageLoader loader = VolleySingleton.getInstance(context).getimageLoader_disk();
        image_request = loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // An immediate answer without a bitmap only means the download has started.
                if (response.getBitmap() != null) {
                    source_bitmap = response.getBitmap();
                    // cachedBitmap: the loader's cache still owns the bitmap, so the view must
                    // not recycle it.
                    setImage(ImageSource.cachedBitmap(source_bitmap));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                load_failed("image " + error);
            }
        });
    }

    @Override
    protected void onImageLoaded() {
        super.onImageLoaded();
        if (flyerActivity == null || !hotspot_role)
            return;
        flyerActivity.is_hotspot_image_loaded = true;
        if (pending_find) {
            pending_find = false;
            find_flyer_product_in_flyer(pending_zoom);
        }
        check_both_loaded();
    }

    @Override
    protected void onReady() {
        super.onReady();
        image_ready();
    }

    /**
     * When both views can show their images, the hotspot view takes the flyer's place and scale.
     */
    private void image_ready() {
        SubsamplingScaleImageView_v1 hotspot = hotspot_view();
        if (hotspot != null && hotspot.partner != null && hotspot.isReady() && hotspot.partner.isReady()) {
            hotspot.driving = false;
            if (hotspot.partner instanceof SubsamplingScaleImageView_v1)
                ((SubsamplingScaleImageView_v1) hotspot.partner).driving = true;
            else
                hotspot.driving = true;
            invalidate();
            hotspot.partner.invalidate();
        }
    }

    private void check_both_loaded() {
        if (!flyerActivity.is_image_loaded || !flyerActivity.is_hotspot_image_loaded)
            return;
        if (flyerActivity.progress != null && flyerActivity.progress.isShowing())
            flyerActivity.progress.dismiss();
        Log.v(TAG, "flyer and hotspot images loaded for flyer : " + flyerid);
        // A screen opened for one product shows that product on the flyer at once.
        if (flyerActivity.loaded_from_flyer_product && color_code != null) {
            color_code_touch = color_code;
            find_flyer_product_in_flyer(true);
        }
        flyerActivity.image_loading_done();
    }

    private void load_failed(String message) {
        Log.e(TAG, "flyer could not be loaded : " + message);
        if (flyerActivity == null)
            return;
        if (flyerActivity.progress != null && flyerActivity.progress.isShowing())
            flyerActivity.progress.dismiss();
        if (!flyerActivity.isFinishing())
            CommonMethods.customToast(flyerActivity, "Unable to load the flyer, try again");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        driving = true;
        if (partner instanceof SubsamplingScaleImageView_v1)
            ((SubsamplingScaleImageView_v1) partner).driving = false;
        tap_detector.onTouchEvent(event);
        boolean handled = super.onTouchEvent(event);
        // Pans and pinches are applied at once; passing them on here keeps the views together
        // even while the transparent view is not drawn.
        sync_partner();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (driving)
            sync_partner();
        if (!hotspot_role && flyerActivity != null && isReady()) {
            List<Rect> clippings = flyerActivity.clipping_list;
            for (int i = 0; i < clippings.size(); i++) {
                draw_source_rect(canvas, clippings.get(i), clip_paint);
            }
            if (selected_rect != null)
                draw_source_rect(canvas, selected_rect, selected_paint);
        }
    }

    private void draw_source_rect(Canvas canvas, Rect rect, Paint paint) {
        if (rect == null || rect.isEmpty())
            return;
        PointF top_left = sourceToViewCoord(rect.left, rect.top);
        PointF bottom_right = sourceToViewCoord(rect.right, rect.bottom);
        if (top_left != null && bottom_right != null)
            canvas.drawRect(top_left.x, top_left.y, bottom_right.x, bottom_right.y, paint);
    }

    /**
     * Gives the other view this view's scale and centre, converted to its image size.
     */
    private void sync_partner() {
        if (partner == null || !isReady() || !partner.isReady() || getSWidth() == 0)
            return;
        float ratio_x = partner.getSWidth() / (float) getSWidth();
        float ratio_y = partner.getSHeight() / (float) getSHeight();
        PointF center = getCenter();
        if (center == null)
            return;
        float scale = getScale() / ratio_x;
        PointF partner_center = new PointF(center.x * ratio_x, center.y * ratio_y);
        PointF current = partner.getCenter();
        if (current != null && Math.abs(partner.getScale() - scale) < 0.0001f
                && Math.abs(current.x - partner_center.x) < 0.5f && Math.abs(current.y - partner_center.y) < 0.5f)
            return;
        partner.setScaleAndCenter(scale, partner_center);
    }

    private SubsamplingScaleImageView_v1 hotspot_view() {
        if (hotspot_role)
            return this;
        return partner instanceof SubsamplingScaleImageView_v1 ? (SubsamplingScaleImageView_v1) partner : null;
    }

    /**
     * A single tap, on either view, is looked up on the hotspot image.
     */
    private void on_tap(float x, float y) {
        SubsamplingScaleImageView_v1 hotspot = hotspot_view();
        if (hotspot == null || !isReady())
            return;
        PointF source = viewToSourceCoord(x, y);
        if (source == null)
            return;
        if (hotspot != this && getSWidth() > 0) {
            source.x = source.x * hotspot.getSWidth() / getSWidth();
            source.y = source.y * hotspot.getSHeight() / getSHeight();
        }
        hotspot.select_at(source);
    }

    /**
     * The product whose colour is painted at the hotspot image pixel, then its panel; a pixel of
     * no product closes the panel.
     */
    void select_at(PointF source) {
        if (flyerActivity == null || source_bitmap == null)
            return;
        String product_id = null;
        int x = (int) source.x;
        int y = (int) source.y;
        if (x >= 0 && y >= 0 && x < source_bitmap.getWidth() && y < source_bitmap.getHeight()) {
            int pixel = source_bitmap.getPixel(x, y);
            Integer colour = colour_of_product(pixel);
            if (colour != null) {
                product_id = flyerActivity.mapping_hex.get(colour);
                color_code_touch = String.format("%06X", colour & 0xFFFFFF);
            }
        }
        Log.v(TAG, "tap at " + x + "," + y + " is product : " + product_id);
        if (product_id == null) {
            set_selected(null);
            flyerActivity.remove_slide_page();
            return;
        }
        find_flyer_product_in_flyer(false);
        flyerActivity.click_on_products(product_id, null);
    }

    /**
     * The mapping_hex key matching the pixel. The loader decodes images in RGB 565, so colours are
     * compared at that depth; transparent pixels belong to no product.
     */
    private Integer colour_of_product(int pixel) {
        if (Color.alpha(pixel) == 0)
            return null;
        if (flyerActivity.mapping_hex.containsKey(pixel | 0xFF000000))
            return pixel | 0xFF000000;
        for (Map.Entry<Integer, String> entry : flyerActivity.mapping_hex.entrySet()) {
            if (to565(entry.getKey()) == to565(pixel))
                return entry.getKey();
        }
        return null;
    }

    private static int to565(int colour) {
        return ((Color.red(colour) >> 3) << 11) | ((Color.green(colour) >> 2) << 5) | (Color.blue(colour) >> 3);
    }

    /**
     * Finds the area painted in color_code_touch on the hotspot image. It becomes the activity's
     * clip coordinates ("left:top:right:bottom" in flyer image pixels) and the outline on the
     * flyer. With zoom_to_product the views also move to the product and zoom on it, placed above
     * the detail panel (the pan limit is freed for that; closing the panel sets it back).
     */
    public void find_flyer_product_in_flyer(boolean zoom_to_product) {
        if (!hotspot_role) {
            SubsamplingScaleImageView_v1 hotspot = hotspot_view();
            if (hotspot != null) {
                hotspot.color_code_touch = color_code_touch;
                hotspot.find_flyer_product_in_flyer(zoom_to_product);
            }
            return;
        }
        if (color_code_touch == null || flyerActivity == null)
            return;
        if (source_bitmap == null || !isReady()) {
            pending_find = true;
            pending_zoom = zoom_to_product;
            return;
        }
        int colour;
        try {
            colour = Color.parseColor(color_code_touch.startsWith("#") ? color_code_touch : "#" + color_code_touch);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "colour code is not a colour : " + color_code_touch);
            return;
        }
        Rect area = area_of_colour(colour);
        if (area == null) {
            Log.v(TAG, "colour not found on the flyer : " + color_code_touch);
            set_selected(null);
            return;
        }
        set_selected(area);

        if (zoom_to_product) {
            setPanLimit(PAN_LIMIT_CENTER);
            if (partner != null)
                partner.setPanLimit(PAN_LIMIT_CENTER);
            // The move runs on the visible flyer, which is always drawn (an animation advances
            // as its view draws), and the hotspot view follows it.
            if (partner instanceof SubsamplingScaleImageView_v1 && partner.isReady() && partner.getSWidth() > 0) {
                SubsamplingScaleImageView_v1 flyer_view = (SubsamplingScaleImageView_v1) partner;
                flyer_view.driving = true;
                driving = false;
                flyer_view.zoom_to(flyer_view.selected_rect);
            } else {
                driving = true;
                zoom_to(area);
            }
        }
    }

    /**
     * Animates to the given area of this view's image, zoomed to fit above the anchored panel,
     * which takes the lower 40 % of the view.
     */
    private void zoom_to(Rect area) {
        if (area == null || getWidth() == 0 || getHeight() == 0 || !isReady())
            return;
        float visible_height = getHeight() * 0.6f;
        float scale = Math.min(getWidth() / (float) Math.max(area.width(), 1),
                visible_height / (float) Math.max(area.height(), 1)) * 0.8f;
        scale = Math.max(getMinScale(), Math.min(getMaxScale(), scale));
        PointF center = new PointF(area.exactCenterX(),
                area.exactCenterY() + (getHeight() * 0.5f - visible_height * 0.5f) / scale);
        AnimationBuilder animation = animateScaleAndCenter(scale, center);
        if (animation != null)
            animation.withDuration(500).withInterruptible(true).start();
    }

    /**
     * Remembers the product outline (hotspot image pixels), hands the flyer view its outline in
     * flyer pixels and the activity its clip coordinates.
     */
    private void set_selected(Rect area) {
        selected_rect = area;
        Rect flyer_area = null;
        if (area != null) {
            float ratio_x = 1f;
            float ratio_y = 1f;
            if (partner != null && partner.getSWidth() > 0 && getSWidth() > 0) {
                ratio_x = partner.getSWidth() / (float) getSWidth();
                ratio_y = partner.getSHeight() / (float) getSHeight();
            }
            flyer_area = new Rect((int) (area.left * ratio_x), (int) (area.top * ratio_y),
                    (int) (area.right * ratio_x), (int) (area.bottom * ratio_y));
            flyerActivity.coordinates = flyer_area.left + ":" + flyer_area.top + ":" + flyer_area.right + ":" + flyer_area.bottom;
        }
        if (partner instanceof SubsamplingScaleImageView_v1) {
            ((SubsamplingScaleImageView_v1) partner).selected_rect = flyer_area;
        }
        if (partner != null)
            partner.invalidate();
        invalidate();
    }

    /**
     * Bounding box of the pixels of the given colour (compared at RGB 565 depth), or null. Every
     * second row and column is read, which is enough for an outline.
     */
    private Rect area_of_colour(int colour) {
        int width = source_bitmap.getWidth();
        int height = source_bitmap.getHeight();
        int wanted = to565(colour);
        int[] row = new int[width];
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
        for (int y = 0; y < height; y += 2) {
            source_bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += 2) {
                int pixel = row[x];
                if (Color.alpha(pixel) != 0 && to565(pixel) == wanted) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0)
            return null;
        return new Rect(left, top, Math.min(right + 2, width), Math.min(bottom + 2, height));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (image_request != null)
            image_request.cancelRequest();
        super.onDetachedFromWindow();
    }
}
