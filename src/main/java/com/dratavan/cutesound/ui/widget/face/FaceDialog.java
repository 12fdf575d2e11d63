/*
 * Shows the face picker as a full-width grid pinned to the bottom of the screen. On create it
 * copies the face list from DynamicFaceModel, lets an optional FaceFilter trim it, and fixes the
 * result as the list that both the adapter and the click handler read. Each cell shows the face's
 * start animation frame loaded from a local file. A tap sends that face through the same model and
 * dismisses the picker. Since the list is built once in onCreate, setFaceFilter only takes effect
 * if called before the dialog is first shown.
 */
package com.dratavan.cutesound.ui.widget.face;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's face (animated emoji) picker: a grid of the faces the app knows, after the screen's
 * FaceFilter; a tap sends the face to the room and closes the picker.
 */
public class FaceDialog extends Dialog {

    private static final int COLUMNS = 5;

    private FaceFilter faceFilter;

    public FaceDialog(Context context) {
        super(context);
    }

    public void setFaceFilter(FaceFilter faceFilter) {
        this.faceFilter = faceFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A copy, so a filter that changes the list it receives does not touch the model's own
        // list.
        List<FaceInfo> faces = new ArrayList<>(DynamicFaceModel.get().getFaceInfos());
        if (faceFilter != null) {
            faces = faceFilter.filter(faces);
        }
        // A filter that returns null leaves an empty grid instead of a crash.
        final List<FaceInfo> shown = faces != null ? faces : new ArrayList<>();
        float density = getContext().getResources().getDisplayMetrics().density;
        // Cells are 56dp square; at density 3 that is 168 px.
        final int cell = (int) (56 * density);

        GridView grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setBackgroundColor(Color.parseColor("#2B2B33"));
        int padding = (int) (12 * density);
        grid.setPadding(padding, padding, padding, padding);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The face's own id serves as the item id.
                return shown.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one; otherwise it makes a new
                // ImageView.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setLayoutParams(new GridView.LayoutParams(cell, cell));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                FaceInfo face = shown.get(position);
                // The frame at the animation's start index stands for the face in the grid.
                String path = face.getFacePath(face.getAnimationIndexStart());
                if (path != null) {
                    Glide.with(image).load(new File(path)).into(image);
                } else {
                    // Clearing the image keeps a recycled cell from showing the previous face when
                    // this one has no frame path.
                    image.setImageDrawable(null);
                }
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes into shown, the same list the adapter draws, so the face sent
            // is the one tapped.
            DynamicFaceModel.get().sendFace(shown.get(position));
            dismiss();
        });
        setContentView(grid);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT width stretches the grid across the screen rather than keeping the
            // default dialog width.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Lets the screen take faces out of the picker (it may change the list it is given).
     */
    public interface FaceFilter {
        List<FaceInfo> filter(List<FaceInfo> faces);
    }
}
