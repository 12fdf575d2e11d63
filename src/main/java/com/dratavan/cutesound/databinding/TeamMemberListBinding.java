/*
 * Binds a team member list layout to a click listener that is attached only to the content
 * container in slot 1. setClickListener stores the listener, sets bit 0x1 and schedules a rebind.
 * executeBindings applies the listener when that bit or the full-refresh bit 0x2 is set. The title
 * bar, count text, refresh layout and member list are exposed for callers to configure directly
 * and get nothing from this class.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class TeamMemberListBinding extends ViewDataBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final LinearLayout contentLayout;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final RecyclerView memberList;
	@NonNull
	public final SmartRefreshLayout refreshLayout;

	@Nullable
	private View.OnClickListener clickListener;
	@NonNull
	public final TitleBar titleBar;
	@NonNull
	public final TextView memberCountText;

	/**
	 * Starts with every bit set; the constructor's invalidateAll replaces that with 0x2, so the
	 * first pass applies the listener, which is still null then.
	 */
	private long mDirtyFlags = -1L;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put( R.id.title_bar, 2 );
		sViewsWithIds.put( R.id.tv_member_count, 3 );
		sViewsWithIds.put( R.id.srl_member_list, 4 );
		sViewsWithIds.put( R.id.rv_member, 5 );
	}

	public TeamMemberListBinding( @NonNull DataBindingComponent bindingComponent, @NonNull View root ) {
		super( bindingComponent, root, 0 );
		// Six slots: 0 is the root and 1 the content container, both with tags cleared; 2 to 5
		// come from the id map.
		final Object[] bindings = mapBindings( bindingComponent, root, 6, sIncludes, sViewsWithIds );
		this.contentLayout = (LinearLayout) bindings[1];
		this.contentLayout.setTag( null );
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag( null );
		this.memberList = (RecyclerView) bindings[5];
		this.refreshLayout = (SmartRefreshLayout) bindings[4];
		this.titleBar = (TitleBar) bindings[2];
		this.memberCountText = (TextView) bindings[3];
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
		if( 4 == variableId ) {
			setClickListener( (View.OnClickListener) variable );
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setClickListener( @Nullable View.OnClickListener ClickListener ) {
		this.clickListener = ClickListener;
		synchronized( this ) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged( 4 );
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized( this ) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		View.OnClickListener clickListenerValue = this.clickListener;

		if( ( ( dirtyFlags & 0x3L ) != 0 ) ) {

			this.contentLayout.setOnClickListener( clickListenerValue );
		}
	}

	@Override
	protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
		return false;
	}
}
