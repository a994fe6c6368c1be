/*
 * Shows the list of detected infections in a RecyclerView, along with an infection count text and
 * a button that removes all infections. Scan events and a static item factory feed data into the
 * view, and updateInfections rebuilds the visible state from MalwareDetectionManager each time it
 * runs. Scan callbacks only post the shared updateRunnable to the view's Handler, so refreshes run
 * later on that Handler's looper. Listeners are registered when the view is attached to a window
 * and removed when it is detached, and any refresh still pending is cancelled on detach. The
 * constructor refreshes only after init has supplied a factory.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnolin.android.malwaredetection.Infection;
import com.telnolin.android.malwaredetection.ScanEvent;

import java.util.List;

import unnamed.ActivityStateCheck;
import unnamed.DialogHelper;
import unnamed.InfectionItem;
import unnamed.InfectionListAdapter;
import unnamed.LayoutRes;
import unnamed.MalwareDetectionManager;
import unnamed.ResourceIds;
import unnamed.InfectionUploader;
import unnamed.ScreenPresenter;
import unnamed.StringResourceIds2;
import unnamed.SwipeCallback;

public final class InfectionList extends LinearLayout implements ScreenPresenter.ScanListener, InfectionUploader.UploadListener, SwipeCallback.SwipeListener {
    /**
     * Shared by every InfectionList instance and null until init is called; the remove-all
     * confirmation dereferences it without a null check.
     */
    public static InfectionItemFactory itemFactory = null;

    public static void init(InfectionItemFactory itemFactory) {
        InfectionList.itemFactory = itemFactory;
    }

    /**
     * Created with this view as its scan listener; it only starts delivering events after register
     * in onAttachedToWindow.
     */
    public final ScreenPresenter eventRegistration = new ScreenPresenter(this);
    /**
     * Created without an explicit looper, so it is bound to the looper of the thread that
     * constructs the view; every refresh runs there.
     */
    public final Handler handler = new Handler();
    /**
     * A single Runnable instance is reused so that removeCallbacks in onDetachedFromWindow can
     * cancel every queued refresh at once.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateInfections();
        }
    };

    public RecyclerView recyclerView;
    public InfectionListAdapter adapter;

    public InfectionList(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.infection_list, this);

        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
        adapter = new InfectionListAdapter(context);
        adapter.register();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // swipe directions: left (4) and right (8)
        SwipeCallback touchHelperCallback = new SwipeCallback(0, 12, this);
        // 12 is the two direction flags from the comment above added together, and 0 disables
        // dragging; completed swipes come back to onSwiped through the listener passed as this.
        new ItemTouchHelper(touchHelperCallback).attachToRecyclerView(recyclerView);

        // Set OnClickListener for button to remove all infections
        final Button buttonRemoveAllInfections = getButtonRemoveAllInfections();
        // The listener is attached only when the inflated layout contains the button.
        if (buttonRemoveAllInfections != null) {
            buttonRemoveAllInfections.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemoveAllInfectionsButtonClicked();
                }
            });
        }

        // A refresh here runs only once init has set the static factory.
        if (itemFactory != null) {
            updateInfections();
        }
    }

    /**
     * Returns false at the first infection that is neither a system app nor ignored. An empty list
     * returns true, so the remove-all button is hidden when nothing is infected.
     */
    private boolean areAllInfectionsIgnored() {
        for (Infection infection : MalwareDetectionManager.getInfections()) {
            if (!infection.isSystemApp() && !infection.isIgnored()) {
                return false;
            }
        }
        return true;
    }

    private Button getButtonRemoveAllInfections() {
        return (Button) findViewById(ResourceIds.buttonRemoveAllInfections);
    }

    public static InfectionItemFactory getStaticItemFactory() {
        return itemFactory;
    }

    /**
     * Shows a confirmation dialog. Only its positive button hides the remove-all button, passes
     * the current infections to the static factory and starts app monitoring, so init must have
     * run before this is confirmed.
     */
    private void onRemoveAllInfectionsButtonClicked() {
        DialogInterface.OnClickListener onPositive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getButtonRemoveAllInfections().setVisibility(View.GONE);
                itemFactory.onInfectionsChanged(MalwareDetectionManager.getInfections());
                MalwareDetectionManager.startAppMonitoring();
            }
        };
        DialogHelper.showButtonDialog(
                getContext(),
                null,
                getContext().getString(StringResourceIds2.menu_delete),
                true,
                onPositive,
                getContext().getString(android.R.string.ok)
        );
    }

    /**
     * Picks one of three strings from the count. For example, 0 gives the no-viruses text, 1 gives
     * the singular text, and 3 is inserted as "3" into the plural format. Any other value,
     * including a negative one, takes the plural branch.
     */
    private void updateTextViewInfectionCount(int infectionCount) {
        TextView textViewVirusCount = (TextView) findViewById(ResourceIds.textViewInfectionCount);
        String text;
        if (infectionCount == 0) {
            text = getContext().getString(StringResourceIds2.main_menu_virus_list_no_viruses);
        } else if (infectionCount != 1) {
            text = String.format(getContext().getString(StringResourceIds2.infection_count), String.valueOf(infectionCount));
        } else {
            text = getContext().getString(StringResourceIds2.infection_count_1);
        }
        textViewVirusCount.setText(text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter, the adapter and the uploader listener are all registered here and
        // released in onDetachedFromWindow, so their lifetimes match the time the view is
        // attached.
        eventRegistration.register();
        adapter.register();
        InfectionUploader.addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending refreshes are removed first, so no queued updateInfections runs after the
        // listeners are gone.
        handler.removeCallbacks(updateRunnable);
        eventRegistration.unregister();
        adapter.unregister();
        InfectionUploader.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onScanStarted(ScanEvent e) {
    }

    @Override
    public final void onScanProgress(ScanEvent e) {
    }

    @Override
    public final void onScanCompleted(ScanEvent e) {
    }

    @Override
    public final void onInfectionFound(ScanEvent e) {
        // Posting instead of refreshing directly defers the view work to the Handler's looper,
        // whatever thread sends the scan event.
        handler.post(updateRunnable);
    }

    @Override
    public final void onIgnoreListModified(ScanEvent e) {
        handler.post(updateRunnable);
    }

    @Override
    public final void onInfectionRemoved(ScanEvent e) {
        handler.post(updateRunnable);
    }

    @Override
    public final void onInfectedUploadStarted(Context context, Infection infection) {
    }

    @Override
    public void onInfectedUploadSuccess(Context context, Infection infection) {
    }

    @Override
    public final void onInfectedUploadError(Context context, Infection infection) {
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only infection rows react to a swipe. The position is read from the holder at that
        // moment, not from the position argument.
        if (viewHolder instanceof InfectionListAdapter.InfectionViewHolder) {
            // A left swipe toggles the ignore state of that row, and a right swipe uninstalls it
            // through the adapter.
            if (direction == 4) {
                adapter.toggleIgnore(viewHolder.getAdapterPosition());
            } else if (direction == 8) {
                adapter.uninstallAt(viewHolder.getAdapterPosition());
            }
        }
    }

    /**
     * Rebuilds the visible state in a fixed order: remove-all button visibility, count text,
     * redraw, then the visibility of the whole list. The count text comes from getInfectionCount,
     * while the visibility decision uses the infection list itself.
     */
    public void updateInfections() {
        if (areAllInfectionsIgnored()) {
            getButtonRemoveAllInfections().setVisibility(View.GONE);
        } else {
            getButtonRemoveAllInfections().setVisibility(View.VISIBLE);
        }
        List<Infection> infections = MalwareDetectionManager.getInfections();

        updateTextViewInfectionCount(MalwareDetectionManager.getInfectionCount());

        invalidate();
        // The whole view is hidden or shown only when ActivityStateCheck allows it; otherwise its
        // current visibility is kept even if the list becomes empty.
        if (ActivityStateCheck.shouldUpdateVisibility(getContext())) {
            if (infections.isEmpty()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Subclasses supply createItem, and create only forwards to it. onInfectionsChanged does
     * nothing by default and is called after the remove-all dialog is confirmed.
     */
    public static abstract class InfectionItemFactory {
        public abstract InfectionItem createItem(Context context, Infection infection);

        public InfectionItem create(Context context, Infection infection) {
            return createItem(context, infection);
        }

        public void onInfectionsChanged(List<Infection> infections) {
        }
    }
}
