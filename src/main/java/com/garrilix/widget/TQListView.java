/*
 * Adds pull-to-refresh to a ListView. A header inflated in the constructor sits above the first
 * row, hidden by a negative top padding equal to its measured height. onTouchEvent starts a pull
 * only when the list is at the top, which onScroll records, and moves through DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and Refreshing, while updateState redraws the header for
 * each state. Touch handling stays off until setRefreshListener is called, and after onRefresh the
 * owner must call finishRefresh to return to DONE and stamp the update time.
 */
package com.garrilix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.activity.R;

import com.garrilix.common.AppConfig;
import com.garrilix.util.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 有下拉刷新功能的ListView
 */
public class TQListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater inflater;
	private LinearLayout headerView;

	private OnRefreshListener refreshListener;

	private final static int RELEASE_To_REFRESH = 0;// 下拉足够距离 松开即刷新
	private final static int PULL_To_REFRESH = 1; // 下拉中 尚未到达刷新距离
	private final static int Refreshing = 2; // 正在刷新状态
	private final static int DONE = 3; // 完成回复原始状态
	private final static int LOADING = 4; // 加载中 不响应下拉
	private int state;

	private TextView statusText; // 状态提示
	private TextView timeText; // 时间更新提示

	private ImageView arrowImage;
	private ImageView loadingImage;

	// 向上翻转动画 从下拉状态变为松开状态
	private RotateAnimation flipUpAnimation;

	// 向下翻转动画 从松开状态变为下拉状态
	private RotateAnimation flipDownAnimation;

	private int headerWidth;
	private int headerHeight;

	// 第一个可见项的位置
	private int firstVisibleItem;
	// 是否由松开刷新状态转回下拉状态
	private boolean readyToRefresh;
	// 按下时的Y坐标
	private int touchStartY;
	// 是否已记录下拉起点
	private boolean pulling;
	// 刷新功能是否启用
	private boolean refreshEnabled;

	public TQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(2130903067,
				null);

		arrowImage = (ImageView) headerView.findViewById(R.id.header_arrow_icon);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		
		loadingImage = (ImageView) headerView.findViewById(R.id.header_loading_icon);
		ViewHelper.startRotation(loadingImage);

		statusText = (TextView) headerView.findViewById(R.id.header_status_text);
		timeText = (TextView) headerView.findViewById(R.id.header_update_text);

		// 预先测量头部视图 以获得它的高度
		measureView(headerView);
		// Measuring has to come before the padding below, because the hidden offset uses this
		// height; a header measured at 60 px gets a top padding of -60.
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// 首先准备让这个HeaderView完全Invisible（隐身）
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerView.invalidate();

		// The header is added as a non-selectable item with no data, so it takes list position 0
		// ahead of the adapter rows.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// 箭头绕自身中心翻转
		flipUpAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		// Fill-after keeps the arrow in its rotated pose when each animation ends, so flip-down
		// starts from -180 degrees, where flip-up left it.
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		state = DONE;
		refreshEnabled = false;
	}

	// 当状态改变时候调用
	private void updateState(int state) {
		// The parameter shadows the field; every caller assigns the field first and then passes it
		// in.
		switch (state) {
		case RELEASE_To_REFRESH:
			headerView.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			statusText.setText(2131296274);
			break;
		case PULL_To_REFRESH:
			// finishRefresh hid the header: a new pull shows it again.
			headerView.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			// 是由RELEASE_To_REFRESH状态转变来的
			if (readyToRefresh) {
				// readyToRefresh is true only when the previous state was RELEASE_To_REFRESH, so
				// the arrow flips back only on that transition; entering from DONE shows it
				// unrotated.
				readyToRefresh = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				statusText.setText(2131296273);
			} else {
				statusText.setText(2131296273);
			}
			break;
		case Refreshing:
			// Zero padding shows the whole header for as long as refreshing lasts; DONE below
			// hides it again with the negative offset.
			headerView.setPadding(0, 0, 0, 0);
			loadingImage.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			statusText.setText(2131296272);
			timeText.setVisibility(View.VISIBLE);
			break;
		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			loadingImage.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			// clearAnimation drops the rotation held by fill-after, so the next pull starts with
			// the arrow unrotated.
			arrowImage.setImageResource(2130837678);
			statusText.setText(2131296273);
			timeText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/*
	 * 计算View的大小
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Height is measured exactly when the layout params give a positive fixed height;
		// otherwise it is unconstrained, so the header reports its natural wrap-content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	public final void removeHeader() {
		removeHeaderView(headerView);
	}

	/**
	 * Sets the time text to a resource prefix plus the current time, so the header shows when the
	 * list was loaded, and then hands the adapter to ListView.
	 */
	public final void setAdapterWithTime(BaseAdapter adapter) {
		// 更新刷新时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5  HH:mm");
		String date = getResources().getString(2131296275);
		date = date + sdf.format(new Date());
		timeText.setText(date);
		super.setAdapter(adapter);
	}

	/**
	 * Registering a listener is the only way to switch on pull handling in onTouchEvent, and
	 * nothing switches it off again.
	 */
	public final void setRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		refreshEnabled = true;
	}

	/**
	 * The owner must call this once the work started by onRefresh ends; until then the state stays
	 * Refreshing and further pulls are ignored.
	 */
	public final void finishRefresh() {
		state = DONE;
		String date = new java.text.SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5  HH:mm").format(new java.util.Date());
		date = getResources().getString(2131296275) + date;
		timeText.setText(date);
		updateState(state);
		headerView.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {
		firstVisibleItem = firstVisible;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are always passed on to ListView afterwards, so the list still scrolls and takes
		// clicks while the header reacts.
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 列表位于顶部时记录下拉起点
				if (firstVisibleItem == 0 && !pulling && AppConfig.isLoading) {
					// A pull starts only at the top of the list and only while AppConfig.isLoading
					// is true; ACTION_MOVE repeats this check for drags that reach the top partway
					// through.
					pulling = true;
					touchStartY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				if (state != Refreshing && state != LOADING) {
					// On release, a partial pull collapses back to DONE, while a full pull enters
					// Refreshing and notifies the listener once.
					if (state == PULL_To_REFRESH) {
						state = DONE;
						updateState(state);
					}
					if (state == RELEASE_To_REFRESH) {
						state = Refreshing;
						updateState(state);
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
				}
				pulling = false;
				readyToRefresh = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// Distances are divided by 3, so the header moves at a third of the finger's
				// speed; with headerHeight 60, a 90 px drag gives padding -30, and 180 px reaches
				// RELEASE_To_REFRESH.
				int currentY = (int) event.getY();
				if (!pulling && firstVisibleItem == 0 && AppConfig.isLoading) {
					pulling = true;
					touchStartY = currentY;
				}

				if (state != Refreshing && pulling && state != LOADING) {
					// 从松开刷新状态退回
					if (state == RELEASE_To_REFRESH) {
						// 往回推，头部已不再完全显示
						if ((currentY - touchStartY) / 3 < headerHeight
								&& (currentY - touchStartY) > 0) {
							// Dragging back under the threshold while the drag distance is still
							// positive returns to PULL_To_REFRESH; a distance of zero or less
							// collapses to DONE.
							state = PULL_To_REFRESH;
							updateState(state);
						} else if (currentY - touchStartY <= 0) {
							state = DONE;
							updateState(state);
						}
					}

					// 从下拉状态变为松开刷新状态
					if (state == PULL_To_REFRESH) {
						// headerView刚好完全显示出来
						if ((currentY - touchStartY) / 3 >= headerHeight) {
							state = RELEASE_To_REFRESH;
							readyToRefresh = true;
							updateState(state);
						} else if (currentY - touchStartY <= 0) {
							state = DONE;
							updateState(state);
						}
					}

					// 从DONE状态变为PULL_To_REFRESH状态
					if (state == DONE && currentY - touchStartY > 0) {
						// This is checked after the branches above, so a drag can go from DONE to
						// PULL_To_REFRESH and get its padding in the same move event.
						state = PULL_To_REFRESH;
						updateState(state);
					}

					// 根据下拉距离更新头部位置
					if (state == PULL_To_REFRESH) {
						headerView.setPadding(0, -1
								* headerHeight + (currentY - touchStartY) / 3,
								0, 0);
					}

					if (state == RELEASE_To_REFRESH) {
						headerView.setPadding(0,
								(currentY - touchStartY) / 3 - headerHeight, 0,
								0);
					}
				}
				break;
			}
		}

		return super.onTouchEvent(event);
	}
}
