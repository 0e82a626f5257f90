/*
 * Activity for creating or editing a memo, either as text or as a drawing on a canvas. onCreate
 * takes a new Memo or a serialized one from the intent, keeps a clone to detect edits, and wires
 * up either the text field or the pen, colour, undo and background tools. A drawing is saved as a
 * JPEG in app storage with its path in desc, and save then inserts or updates through Repo and
 * finishes. Backgrounds come from a blank bitmap, the camera or the gallery, cropped to the canvas
 * aspect ratio in onActivityResult. An interstitial ad is loaded at start and shown after a save
 * if it is ready.
 */
package belrivio.memo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.android.graphics.CanvasView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import belrivio.memo.databinding.ActivityCreateMemoBinding;

public class CreateMemo extends AppCompatActivity {

    /**
     * Data
     */
    private ActivityCreateMemoBinding binding;
    /**
     * True unless the intent sets "new" to false. It selects insert or update in save and opens
     * the background picker for a fresh drawing.
     */
    private boolean isNew = false;
    /**
     * Snapshot of the memo as it was opened; onBackPressed compares the live model against it to
     * decide whether to warn.
     */
    private Memo og;

    private boolean paletteOpen = false;
    /**
     * Canvas size in pixels, captured once after the first layout. The blank background, the
     * scaling and the crop ratio all use it, so it is zero until layout has run.
     */
    private double drawWidth;
    private double drawHeight;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_memo);

        setTitle("Edit MeMo");

        // A missing "new" extra counts as new, and a new memo is text unless the "text" extra is
        // false.
        isNew = getIntent().getBooleanExtra("new", true);
        if (isNew) {
            binding.setModel(new Memo());
            binding.getModel().text = getIntent().getBooleanExtra("text", true);
        } else {
            Bundle b = getIntent().getExtras();
            // Editing relies on a serialized Memo under the "model" extra.
            binding.setModel((Memo) b.getSerializable("model"));
        }

        try {
            // Cloned before any edits so og keeps the starting state.
            og = (Memo) binding.getModel().clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (binding.getModel().text) {

            binding.descContainer.setVisibility(View.VISIBLE);
            binding.drawView.setVisibility(View.GONE);
            binding.drawViewBorder.setVisibility(View.GONE);
            binding.toggleDrawer.setVisibility(View.GONE);
            // Lets links inside the description be tapped.
            binding.desc.setMovementMethod(LinkMovementMethod.getInstance());
        } else {

            // Setup draw
            binding.drawView.setMode(CanvasView.Mode.DRAW);
            binding.drawView.setDrawer(CanvasView.Drawer.PEN);
            binding.undo.setOnClickListener(v -> {

                binding.drawView.undo();
                // Dims each button to 0.3 alpha when there is nothing to undo or redo.
                binding.undo.setAlpha(binding.drawView.canUndo() ? 1f : .3f);
                binding.redo.setAlpha(binding.drawView.canRedo() ? 1f : .3f);
            });
            binding.redo.setOnClickListener(v -> {
                binding.drawView.redo();
                binding.undo.setAlpha(binding.drawView.canUndo() ? 1f : .3f);
                binding.redo.setAlpha(binding.drawView.canRedo() ? 1f : .3f);
            });
            binding.drawView.setOnTouchListener((v, event) -> {

                binding.undo.setAlpha(binding.drawView.canUndo() ? 1f : .3f);
                binding.redo.setAlpha(binding.drawView.canRedo() ? 1f : .3f);
                // Returning false leaves the touch to the canvas so drawing still happens; this
                // listener only refreshes the buttons.
                return false;
            });
            binding.penSize.addOnChangeListener((slider, value, fromUser) -> {
                binding.drawView.setPaintStrokeWidth(value);
            });
            // Starting stroke width until the slider is moved.
            binding.drawView.setPaintStrokeWidth(5f);
            binding.toggleDrawer.setOnClickListener(v -> {
                binding.paintContainer.setVisibility(paletteOpen ? View.GONE : View.VISIBLE);
                // paletteOpen is flipped inside the expression; the toggle icon is mirrored
                // vertically while the palette is open.
                v.setScaleY((paletteOpen = !paletteOpen) ? -1f : 1f);
            });
            binding.reset.setOnClickListener(v -> {
                // Asks for confirmation first, because clearDrawing also wipes the undo history.
                new Common().showDialog(CreateMemo.this, true, R.string.clear_warning, R.string.clear_warning_desc, null, R.string.reset, () -> {

                    clearDrawing();
                }, R.string.cancel, null);
            });
            binding.colorSlider.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> {

                binding.drawView.setPaintStrokeColor(color);
                binding.colorBall.setBackgroundColor(color);
            });


            binding.descContainer.setVisibility(View.GONE);
            binding.drawView.setVisibility(View.VISIBLE);
            binding.drawViewBorder.setVisibility(View.VISIBLE);
            binding.toggleDrawer.setVisibility(View.VISIBLE);

            // For a drawing, desc holds the saved image path, and that picture is drawn only if
            // the file exists.
            File file = new File(binding.getModel().desc);
            // Checking whether file exists or not
            if (file.exists()) {

                binding.drawView.drawBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }

            binding.drawView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // Removed first so the size is captured only once; later layouts do
                            // not update it.
                            binding.drawView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            drawWidth = binding.drawView.getMeasuredWidth();
                            drawHeight = binding.drawView.getMeasuredHeight();
                        }
                    });

            if (isNew) {
                clearDrawing();
            }
        }

        setupAds();
    }

    private void setupAds() {
        // The ad SDK is initialised and loading starts right away, so the ad may be ready by the
        // time the user saves.
        AudienceNetworkAds.initialize(this);

        mInterstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // Each callback only logs to standard output, and nothing else depends on them.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                System.out.println("#>onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                System.out.println("#>onInterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                System.out.println("#>onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                System.out.println("#>onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                System.out.println("#>onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                System.out.println("#>onLoggingImpression");
            }
        };

        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Clears the canvas and drains its undo history, so a back press with no other change does not
     * warn. It then asks for a new background.
     */
    private void clearDrawing() {

        binding.drawView.clear();
        while (binding.drawView.canUndo()) {
            binding.drawView.undo();
        }

        // Choice 0 draws a blank bitmap of canvas size, 1 takes a photo into a temp file and 2
        // opens a gallery chooser. The camera and gallery results come back through
        // onActivityResult.
        new Common().showPickDialog(CreateMemo.this, R.string.pick_bg, new String[]{"Plain", "Camera", "Gallery"}, which -> {
            switch (which) {
                case 1:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    try {
                        // The camera writes its full-size photo to one fixed temp file, shared
                        // through the FileProvider authority, which replaces any earlier photo.
                        temp = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (temp != null) {

                        tempUri = FileProvider.getUriForFile(CreateMemo.this,
                                "belrivio.memo.provider",
                                temp);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri
                        );

                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }

                    break;
                case 2:
                    Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(
                            galleryIntent, "Select Picture"), GALLERY_IMAGE_PICK_REQUEST);

                    break;
                case 0:

                    binding.drawView.drawBitmap(
                            Bitmap.createBitmap((int) drawWidth, (int) drawHeight, Bitmap.Config.ARGB_8888));
                    break;
                default:
                    break;
            }
        });
    }

    private void save() {


        // The title is required: an empty or whitespace-only title only shows an error, and
        // nothing is saved.
        if (binding.getModel().title.trim().isEmpty()) {
            binding.title.setError(getString(R.string.title_req));
            binding.title.requestFocus();
        } else {

            if (!binding.getModel().text) {

                // Each save writes to a new name stamped with the current time, so an edited
                // drawing goes to a new file and desc points there.
                binding.getModel().desc = getFilesDir().getPath() + "/.mm" + System.currentTimeMillis();

                try (FileOutputStream out = new FileOutputStream(binding.getModel().desc)) {
                    // A false return from compress is treated as an IO failure, so the same toast
                    // and early return apply.
                    if (!binding.drawView.getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, out))
                        throw new IOException();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On write failure nothing is stored and the editor stays open.
                    Toast.makeText(CreateMemo.this, "Image failed to save", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Each save stamps the date with the current time, and calc_ago later shows it.
            binding.getModel().date = System.currentTimeMillis();
            if (isNew) {
                new Repo(getApplication()).insertMemoTask(binding.getModel());
            } else {
                new Repo(getApplication()).updateMemoTask(binding.getModel());
            }
            Toast.makeText(CreateMemo.this, R.string.saved, Toast.LENGTH_SHORT).show();

            // The ad shows only if loading has finished; otherwise saving just closes the editor.
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            }

            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.create_memo_menu, menu);

        menu.findItem(R.id.menu_save).setOnMenuItemClickListener(item -> {

            save();
            return true;
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        // Warns if any model field differs from the snapshot or any stroke can be undone. Save
        // then runs save, and Discard finishes without saving.
        if (og.isDiffer(binding.getModel()) || binding.drawView.canUndo()) {
            new Common().showDialog(CreateMemo.this, true, R.string.save_warning, R.string.save_warning_desc, null, R.string.save, () -> {

                save();
            }, R.string.discard, () -> {
                finish();
            });
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private File temp;
    private Uri tempUri;

    private static final int CAMERA_REQUEST = 101;
    private static final int GALLERY_IMAGE_PICK_REQUEST = 102;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Camera and gallery images both go through cropping first,
        // and only the crop result reaches the canvas.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    // The camera result carries no image; the photo is read from the temp URI set
                    // before launch.
                    cropImage(tempUri);
                    break;
                case GALLERY_IMAGE_PICK_REQUEST:
                    if (data != null) {

                        cropImage(data.getData());
                    }
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null && result.getUri() != null) {
                        try {
                            Bitmap bitmap =
                                    MediaStore.Images.Media.getBitmap(
                                            this.getContentResolver(),
                                            result.getUri());

                            // The crop used the canvas ratio, so scaling to canvas size keeps
                            // proportions up to rounding.
                            binding.drawView.drawBitmap(Bitmap.createScaledBitmap(bitmap, (int) drawWidth, (int) drawHeight, true));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The temp photo is deleted only after a crop result with a URI arrives.
                        if (temp != null && temp.exists()) {
                            temp.delete();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    // Continued fraction approximation of the ratio as {numerator, denominator}
    private int[] convertDecimalToFraction(double decimalRatio) {
        // Continued-fraction recurrence in which h and k hold the last two convergents. Example
        // for 1.5: a=1 gives 1/1 and b=2, then a=2 gives 3/2, which matches, so the result is {3,
        // 2}.
        double h1 = 1d, h2 = 0d, k1 = 0d, k2 = 1d, b = decimalRatio;
        do {
            double a = Math.floor(b);
            double aux = h1;
            h1 = a * h1 + h2;
            h2 = aux;
            aux = k1;
            k1 = a * k1 + k2;
            k2 = aux;
            b = 1d / (b - a);
        } while (Math.abs(decimalRatio - h1 / k1) > decimalRatio * 1.0e-6);

        return new int[]{(int) h1, (int) k1};
    }

    private void cropImage(Uri uri) {
        // Width over height as a small integer ratio: 1080x1440 gives 0.75 and then 3:4, so the
        // crop box matches the canvas shape.
        int[] size = convertDecimalToFraction(drawWidth / drawHeight);
        CropImage.activity(uri)
                .setAllowCounterRotation(true)
                .setAllowFlipping(true)
                .setAllowRotation(true)
                .setAutoZoomEnabled(true)
                .setAspectRatio(size[0], size[1])
                .start(this);
    }
}
