/*
 * Binds the add-local-music layout to an AddLocalMusicListActivity. setActivity stores the
 * activity, sets bit 0x1 and schedules a rebind. executeBindings then wraps the activity in a
 * reusable AddMusicLibraryClickListener and attaches it to the add button. That listener forwards
 * each click, with the clicked view, to the activity's addMeMusicLibrary.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.audio.activity.AddLocalMusicListActivity;
import com.dratavan.cutesound.base.TitleBar;

public class AddLocalMusicListBinding extends ViewDataBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final Button addMusicLibraryButton;
	@NonNull
	private final RelativeLayout rootLayout;
	@NonNull
	public final RelativeLayout musicBoxLayout;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final CheckBox selectAllCheckBox;

	/**
	 * Created the first time executeBindings sees an activity and kept afterwards; only its stored
	 * activity changes between rebinds.
	 */
	private AddMusicLibraryClickListener clickListener;
	@NonNull
	public final TitleBar titleBar;

	@Nullable
	private AddLocalMusicListActivity activity;

	/**
	 * Bit 0x1 marks an activity change and 0x2 a full refresh; the constructor's invalidateAll
	 * sets 0x2.
	 */
	private long mDirtyFlags = -1L;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put( R.id.title_bar, 2 );
		sViewsWithIds.put( R.id.music_box_layout, 3 );
		sViewsWithIds.put( R.id.select_all, 4 );
		sViewsWithIds.put( R.id.recycler_view, 5 );
	}

	public AddLocalMusicListBinding( @NonNull DataBindingComponent bindingComponent, @NonNull View root ) {
		super( bindingComponent, root, 0 );
		// Six slots: 0 is the root and 1 the add button, both with tags cleared; 2 to 5 come from
		// the id map.
		final Object[] bindings = mapBindings( bindingComponent, root, 6, sIncludes, sViewsWithIds );
		this.addMusicLibraryButton = (Button) bindings[1];
		this.addMusicLibraryButton.setTag( null );
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag( null );
		this.musicBoxLayout = (RelativeLayout) bindings[3];
		this.recyclerView = (RecyclerView) bindings[5];
		this.selectAllCheckBox = (CheckBox) bindings[4];
		this.titleBar = (TitleBar) bindings[2];
		setRootTag( root );
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized( this ) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized( this ) {
			if( mDirtyFlags != 0 ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable( int variableId, @Nullable Object variable ) {
		boolean variableSet = true;
		// Only variable id 1 is accepted and routed to setActivity; other ids return false.
		if( 1 == variableId ) {
			setActivity( (AddLocalMusicListActivity) variable );
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setActivity( @Nullable AddLocalMusicListActivity Activity ) {
		this.activity = Activity;
		synchronized( this ) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged( 1 );
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized( this ) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		AddLocalMusicListActivity activityValue = this.activity;
		// Stays null unless an activity is present, so clearing the activity also removes the
		// button's listener. Trace: setActivity(null) sets bit 0x1, the inner branch is skipped,
		// and setOnClickListener receives null.
		AddMusicLibraryClickListener clickActivityAddMeMusicLibraryAndroidViewViewNull = null;

		if( ( ( dirtyFlags & 0x3L ) != 0 ) ) {
			if( activityValue != null ) {
				// the click handler is created once and reused for later activities
				{
					{
						if( clickListener == null ) {
							clickListener = new AddMusicLibraryClickListener();
						}
						{
							clickActivityAddMeMusicLibraryAndroidViewViewNull = clickListener.setActivity( activityValue );
						}
					}
				}
			}
		}
		if( ( ( dirtyFlags & 0x3L ) != 0 ) ) {

			this.addMusicLibraryButton.setOnClickListener( clickActivityAddMeMusicLibraryAndroidViewViewNull );
		}
	}

	@Override
	protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
		return false;
	}

	public static class AddMusicLibraryClickListener implements View.OnClickListener {
		private AddLocalMusicListActivity activity;

		/**
		 * Returns this when an activity was given and null otherwise, so the caller can pass the
		 * result straight to setOnClickListener.
		 */
		public AddMusicLibraryClickListener setActivity( AddLocalMusicListActivity activity ) {
			this.activity = activity;
			return ( activity == null ) ? null : this;
		}

		@Override
		public void onClick( android.view.View view ) {
			activity.addMeMusicLibrary( view );
		}
	}
}
