/*
 * Shows the infections from MalwareDetectionManager as expandable, reusable rows in a RecyclerView
 * and keeps them current through scan and upload events. reloadItems rebuilds the item list from
 * the manager. onBindViewHolder fills a row from its Infection and restores its expansion from a
 * static set of expanded file paths. Each event callback finds rows by absolute file path and then
 * notifies the adapter. Events arrive only between register and unregister. Row actions go to the
 * manager, the item or system settings: ignore, remove or disable, and analysis.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.telnolin.android.commonappcomponents.ApkSignatureChecker;
import com.telnolin.android.guicomponents.InfectionList;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.Infection;
import com.telnolin.android.malwaredetection.ScanEvent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows are matched to events by absolute file path, so two infections with the same path are
 * treated as the same row.
 */
public class InfectionListAdapter extends RecyclerView.Adapter<InfectionListAdapter.InfectionViewHolder> implements 
        ScreenPresenter.ScanListener, InfectionUploader.UploadListener {
    
    // paths of the expanded items, shared by all adapter instances
    public static final Set<String> expandedPaths = new HashSet<>();
    /**
     * Built with this adapter as its scan listener; it is switched on and off by register and
     * unregister.
     */
    public final ScreenPresenter eventRegistrar = new ScreenPresenter(this);
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the adapter; refreshItemLater sends its notifications through it.
     */
    public final Handler uiHandler = new Handler();
    public Context context;
    /**
     * Cleared and refilled by reloadItems, so any position saved before a reload may no longer
     * point to the same infection.
     */
    public List<InfectionItem> items;

    public InfectionListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Filling the list in the constructor gives getItemCount the right value before any event
        // arrives.
        reloadItems();
    }

    /**
     * Makes the analysis button visible and hides the upload error label; onBindViewHolder calls
     * this before updateScanState, so a known upload state can still change these views
     * afterwards.
     */
    public final void bindAnalysisButton(final InfectionViewHolder viewHolder, final InfectionItem item) {
        final Button button = (Button) viewHolder.foregroundLayout.findViewById(ResourceIds.infectionButtonAnalysisNoUpload);
        button.setVisibility(View.VISIBLE);
        viewHolder.fullInformationLayout.findViewById(ResourceIds.error_upload).setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.startAnalysis();
            }
        });
    }

    /**
     * Shows the default file icon for rows with no package name; otherwise loads the installed
     * app's icon through Glide and falls back to the default icon.
     */
    public final void loadAppIcon(InfectionViewHolder viewHolder, Infection infection) {
        final String appPackageName = infection.getAppPackageName();
        PackageManager pm = context.getPackageManager();
        Drawable bm;
        bm = context.getResources().getDrawable(ShortcutResources.icon_file_infection);
        if (appPackageName == null || appPackageName.equals("")) {
            viewHolder.icon.setImageDrawable(bm);
        } else {
            try {
                // getApplicationIcon throws NameNotFoundException before Glide is involved if the
                // package is not installed; the error request only covers failures inside Glide.
                RequestBuilder<Drawable> request = Glide.with(context).load(pm.getApplicationIcon(infection.getAppPackageName()));
                request = request.error(Glide.with(context).load(ShortcutResources.icon_file_infection));
                request.into(viewHolder.icon);
            } catch (OutOfMemoryError e) {
                Log.e("not enough memory for infection icon " + e);
                Glide.with(context).load(ShortcutResources.icon_file_infection).into(viewHolder.icon);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("virus icon can not be found" + e);
                Glide.with(context).load(ShortcutResources.icon_file_infection).into(viewHolder.icon);
            }
        }
    }

    /**
     * An ignored infection gets the unignore text and the visibility icon; any other infection
     * gets the ignore text and the visibility-off icon.
     */
    public final void updateIgnoreButton(InfectionViewHolder viewHolder, Infection infection) {
        if (infection.isIgnored()) {
            ((TextView) viewHolder.getIgnoreLayout().findViewById(ResourceIds.ignore_infection))
                    .setText(StringResourceIds2.unignore_infection);
            ((ImageView) viewHolder.getIgnoreLayout().findViewById(ResourceIds.ignore_icon))
                    .setImageResource(DrawableRes.icon_visibility);
        } else {
            ((TextView) viewHolder.getIgnoreLayout().findViewById(ResourceIds.ignore_infection))
                    .setText(StringResourceIds2.ignore_infection);
            ((ImageView) viewHolder.getIgnoreLayout().findViewById(ResourceIds.ignore_icon))
                    .setImageResource(DrawableRes.icon_visibility_off);
        }
    }

    /**
     * Checks in order: the test package with a valid signature shows green, then MALWARE shows
     * red, then ADWARE shows orange; any other type or a null type gives an empty label in the
     * primary text colour.
     */
    public final void bindInfectionType(InfectionViewHolder viewHolder, Infection item) {
        InfectionType infectionType = item.getInfectionType();
        String type = "";
        int color = ColorRes.textColorPrimary;
        // The package name alone is not enough: ApkSignatureChecker must also accept the app's
        // signature, or the check falls through to the infection type.
        if (item.getAppPackageName() != null && item.getAppPackageName().equals("com.torrilix.ikarustestvirus") &&
            ApkSignatureChecker.hasValidSignature(context, item.getAppPackageName())) {
            type = context.getResources().getString(StringResourceIds2.torrilix_test_virus);
            color = ColorRes.ik_green;
        } else if (infectionType != null && infectionType == InfectionType.MALWARE) {
            type = context.getResources().getString(StringResourceIds2.malware);
            color = ColorRes.ik_red;
        } else if (infectionType != null && infectionType == InfectionType.ADWARE) {
            type = context.getResources().getString(StringResourceIds2.adware);
            color = ColorRes.ik_orange;
        }
        // Both labels are always set, even to an empty string, which overwrites text left by a
        // recycled holder.
        viewHolder.typeText.setText(type);
        viewHolder.typeText.setTextColor(context.getResources().getColor(color));
        viewHolder.typeLabel.setText(type);
        viewHolder.typeLabel.setTextColor(context.getResources().getColor(color));
    }

    /**
     * A system app always gets the disable label, and the warning appears only while the app is
     * still enabled; a third-party app gets the remove-from-quarantine label and no warning.
     */
    public final void updateRemoveButton(InfectionViewHolder viewHolder, Infection infection) {
        if (infection.isSystemApp()) {
            if (!infection.isAppEnabled(context)) {
                // app disabled already, no action can be taken
                ((TextView) viewHolder.getDeleteLayout().findViewById(ResourceIds.removeTextForSwipe))
                        .setText(StringResourceIds2.setting_disable);
                viewHolder.systemAppWarning.setVisibility(View.GONE);
            } else {
                // might be able to disable the application
                ((TextView) viewHolder.getDeleteLayout().findViewById(ResourceIds.removeTextForSwipe))
                        .setText(StringResourceIds2.setting_disable);
                // show warning message
                viewHolder.systemAppWarning.setVisibility(View.VISIBLE);
            }
        } else {
            // third-party app
            ((TextView) viewHolder.getDeleteLayout().findViewById(ResourceIds.removeTextForSwipe))
                    .setText(StringResourceIds2.button_remove_from_quarantine);
            // don't show warning message
            viewHolder.systemAppWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Inverts the stored ignore flag through MalwareDetectionManager; the adapter itself sends no
     * change notification here.
     */
    public void toggleIgnore(int position) {
        MalwareDetectionManager.setInfectionStatus(items.get(position).getInfection(), !items.get(position).getInfection().isIgnored());
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final InfectionViewHolder viewHolder, final int i) {
        // Every view state is set on each bind, because a holder is reused for other rows and
        // would otherwise keep the previous row's text, alpha, background or expansion.
        final InfectionItem item = items.get(i);
        bindInfectionType(viewHolder, item.getInfection());
        // A null or empty package name makes the row show its absolute file path in the package
        // label instead.
        if (item.getInfection().getAppPackageName() != null && !item.getInfection().getAppPackageName().equals("")) {
            viewHolder.packageNameText.setText(item.getInfection().getAppPackageName());
        } else {
            viewHolder.packageNameText.setText(item.getInfection().getFilePath().getAbsolutePath());
        }
        viewHolder.virusNameText.setText(item.getInfection().getSignatureName());
        // Formats the found time with medium date and time styles in the default locale.
        viewHolder.dateText.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM).format(item.getInfection().getWhenFound().getTime()));
        viewHolder.signatureIdText.setText(String.valueOf(item.getInfection().getSignatureId()));
        viewHolder.filePathText.setSingleLine(true);
        viewHolder.filePathText.setText(item.getInfection().getFilePath().getAbsolutePath());
        loadAppIcon(viewHolder, item.getInfection());
        // bindAnalysisButton runs before the upload state block below, so the state-specific
        // visibility set by updateScanState wins.
        bindAnalysisButton(viewHolder, item);
        updateRemoveButton(viewHolder, item.getInfection());
        updateIgnoreButton(viewHolder, item.getInfection());
        // Restores the background captured when the holder was built, so the disabled colour from
        // an earlier row does not stay.
        viewHolder.getForegroundLayout().setBackground(viewHolder.defaultForegroundBackground);
        if (item.getInfection().isIgnored()) {
            // Ignored rows are dimmed to 35% opacity; every other row is reset to full opacity in
            // the branches below.
            viewHolder.getForegroundLayout().setAlpha(0.35f);
        } else {
            if (item.getInfection().isSystemApp() && !item.getInfection().isAppEnabled(context)) {
                viewHolder.getForegroundLayout().setAlpha(1.0f);
                // A system app that is already disabled keeps full opacity but gets the disabled
                // colour as its background.
                viewHolder.getForegroundLayout().setBackground(new ColorDrawable(context.getResources().getColor(ColorRes.disabled)));
            } else {
                viewHolder.getForegroundLayout().setAlpha(1.0f);
            }
        }
        
        // 找出扫描结果分析状态
        InfectionUploader.UploadState scan = InfectionUploader.getUploadState(item.getInfection());
        // UNKNOWN only hides the progress bar and leaves the analysis button and error label as
        // bindAnalysisButton set them.
        if (scan != InfectionUploader.UploadState.UNKNOWN) {
            updateScanState(viewHolder, scan);
        } else {
            viewHolder.fullInformationLayout.findViewById(ResourceIds.progress_horizontal).setVisibility(View.GONE);
        }
        // open the item that was expanded just before
        if (expandedPaths.contains(item.getInfection().getFilePath().getAbsolutePath())) {
            // expand view
            viewHolder.itemView.findViewById(ResourceIds.overview).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(ResourceIds.fullInformation).setVisibility(View.VISIBLE);
        } else {
            // collapse view
            viewHolder.itemView.findViewById(ResourceIds.fullInformation).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(ResourceIds.overview).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public InfectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false leaves adding the view to RecyclerView.
        final View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutRes.infection_new, viewGroup, false);
        final InfectionViewHolder holder = new InfectionViewHolder(itemView);
        // The listener is set once per holder and reads the adapter position at click time,
        // because the holder is later bound to other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // expand listener
                final int position = holder.getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or before layout, so the
                // click is ignored rather than indexing items.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The current visibility of the overview decides the direction; recording the path
                // in expandedPaths lets onBindViewHolder restore the same state after recycling or
                // a reload.
                if (itemView.findViewById(ResourceIds.overview).getVisibility() == View.VISIBLE) {
                    // expand view
                    itemView.findViewById(ResourceIds.overview).setVisibility(View.GONE);
                    itemView.findViewById(ResourceIds.fullInformation).setVisibility(View.VISIBLE);
                    // save the item path that is expanded
                    expandedPaths.add(items.get(position).getInfection().getFilePath().getAbsolutePath());
                } else {
                    // collapse view
                    itemView.findViewById(ResourceIds.fullInformation).setVisibility(View.GONE);
                    itemView.findViewById(ResourceIds.overview).setVisibility(View.VISIBLE);
                    expandedPaths.remove(items.get(position).getInfection().getFilePath().getAbsolutePath());
                }
            }
        });
        return holder;
    }

    public final void openAppSettings(Infection infection) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", infection.getAppPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Must be paired with unregister; until then neither scan events nor upload callbacks reach
     * this adapter.
     */
    public void register() {
        eventRegistrar.register();
        InfectionUploader.addListener(this);
    }

    /**
     * A disabled system app gets no action, an enabled one opens its settings page, and a
     * third-party app with a package name is cleaned at once; a file without a package name asks
     * for confirmation first.
     */
    public void uninstallAt(int position) {
        final InfectionItem item = items.get(position);
        if (item.getInfection().isSystemApp()) {
            if (!item.getInfection().isAppEnabled(context)) {
                // app disabled already, no action can be taken
            } else {
                // disable this application
                openAppSettings(item.getInfection());
            }
        } else {
            if (item.getInfection().getAppPackageName() != null && !item.getInfection().getAppPackageName().equals("")) {
                // This direct path does not call item.onRemoved; only the confirmed dialog path
                // does.
                MalwareDetectionManager.cleanInfection(item.getInfection());
            } else {
                // show dialog first
                DialogHelper.showButtonDialog(context, null, String.format(context.getString(StringResourceIds2.uninstall_confirmation_third_party_app),
                        item.getInfection().getFilePath().getAbsolutePath()), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MalwareDetectionManager.cleanInfection(item.getInfection());
                        item.onRemoved();
                    }
                }, context.getString(android.R.string.yes));
            }
        }
        // Runs right away, before the dialog is answered or the settings screen is closed, so the
        // row is rebound in its current state.
        notifyItemChanged(position);
    }

    /**
     * Chooses by ordinal: 2 shows the button and the error label, 3 hides both, and any other
     * ordinal shows the button and hides the label.
     */
    public final void updateUploadState(InfectionViewHolder viewHolder, InfectionUploader.UploadState scan) {
        Button uploadButton = (Button) viewHolder.fullInformationLayout.findViewById(ResourceIds.infectionButtonAnalysisNoUpload);
        // If the expanded layout has no such button, the upload views stay unchanged.
        if (uploadButton != null) {
            switch (scan.ordinal()) {
                case 2:
                    uploadButton.setVisibility(View.VISIBLE);
                    viewHolder.fullInformationLayout.findViewById(ResourceIds.error_upload).setVisibility(View.VISIBLE);
                    break;

                case 3:
                    uploadButton.setVisibility(View.GONE);
                    viewHolder.fullInformationLayout.findViewById(ResourceIds.error_upload).setVisibility(View.GONE);
                    break;

                default:
                    uploadButton.setVisibility(View.VISIBLE);
                    viewHolder.fullInformationLayout.findViewById(ResourceIds.error_upload).setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Shows the progress bar only when updateScanState passes true, which is the case only for
     * IN_PROGRESS.
     */
    public final void setProgressVisible(InfectionViewHolder viewHolder, boolean isVisible) {
        ((ProgressBar) viewHolder.fullInformationLayout.findViewById(ResourceIds.progress_horizontal)).setVisibility(
                isVisible ? View.VISIBLE : View.GONE);
    }

    public final void updateScanState(InfectionViewHolder viewHolder, InfectionUploader.UploadState scan) {
        setProgressVisible(viewHolder, scan == InfectionUploader.UploadState.IN_PROGRESS);
        updateUploadState(viewHolder, scan);
    }

    /**
     * Removes both registrations made by register, so no callback reaches this adapter afterwards.
     */
    public void unregister() {
        eventRegistrar.unregister();
        InfectionUploader.removeListener(this);
    }

    /**
     * Replaces every item with a fresh one made by the shared item factory for each infection the
     * manager currently returns.
     */
    public void reloadItems() {
        List<Infection> newItemsList = MalwareDetectionManager.getInfections();
        items.clear();
        // The change notification is sent after clearing but before refilling, while items is
        // still empty.
        notifyDataSetChanged();
        for (Infection i : newItemsList) {
            items.add(InfectionList.getStaticItemFactory().createItem(context, i));
        }
    }

    /**
     * Rebinds one row by posting to uiHandler instead of notifying at once, so the notification
     * runs on the handler's thread.
     */
    public final void refreshItemLater(final int position) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                InfectionListAdapter.this.notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reloads first, then redraws all rows if the changed infection's path is still in the new
     * list; for example, with 4 items and a match, positions 0 to 3 are reported changed.
     */
    @Override
    public void onIgnoreListModified(ScanEvent scanEvent) {
        Infection infection = (Infection) scanEvent.getScanData();
        reloadItems();
        // simply animate everything
        for (int i = 0; i < items.size(); i++) {
            if (infection.getFilePath().getAbsolutePath().equals(items.get(i).getInfection().getFilePath().getAbsolutePath())) {
                notifyItemRangeChanged(0, items.size());
                break;
            }
        }
    }

    /**
     * A path that is already listed returns before any reload; a new one reloads the list and
     * reports a single insert at position 0.
     */
    @Override
    public void onInfectionFound(ScanEvent scanEvent) {
        Infection infection = (Infection) scanEvent.getScanData();
        // nothing to do if the infection is already listed
        for (int i = 0; i < items.size(); i++) {
            if (infection.getFilePath().getAbsolutePath().equals(items.get(i).getInfection().getFilePath().getAbsolutePath())) {
                return;
            }
        }
        reloadItems();
        notifyItemInserted(0);
    }

    /**
     * Matches against the list before reloading; with 5 rows and a match, all 5 are reported
     * removed and 4 inserted, and the list is then rebuilt whether or not a match was found.
     */
    @Override
    public void onInfectionRemoved(ScanEvent scanEvent) {
        Infection infection = (Infection) scanEvent.getScanData();
        for (int i = 0; i < items.size(); i++) {
            if (infection.getFilePath().getAbsolutePath().equals(items.get(i).getInfection().getFilePath().getAbsolutePath())) {
                notifyItemRangeRemoved(0, items.size());
                notifyItemRangeInserted(0, items.size() - 1);
                break;
            }
        }
        reloadItems();
    }

    @Override
    public void onScanStarted(ScanEvent scanEvent) {
        // don't care
    }

    @Override
    public void onScanProgress(ScanEvent scanEvent) {
        // don't care
    }

    @Override
    public void onScanCompleted(ScanEvent scanEvent) {
        // don't care
    }

    /**
     * Each of the three upload callbacks rebinds only the first row whose path matches, so the
     * upload state shown by onBindViewHolder is refreshed; a path with no row is ignored.
     */
    @Override
    public void onInfectedUploadStarted(Context context, final Infection infection) {
        for (int i = 0; i < items.size(); i++) {
            if (infection.getFilePath().getAbsolutePath().equals(items.get(i).getInfection().getFilePath().getAbsolutePath())) {
                refreshItemLater(i);
                break;
            }
        }
    }

    @Override
    public void onInfectedUploadSuccess(Context context, final Infection infection) {
        for (int i = 0; i < items.size(); i++) {
            if (infection.getFilePath().getAbsolutePath().equals(items.get(i).getInfection().getFilePath().getAbsolutePath())) {
                refreshItemLater(i);
                break;
            }
        }
    }

    @Override
    public void onInfectedUploadError(Context context, final Infection infection) {
        for (int i = 0; i < items.size(); i++) {
            if (infection.getFilePath().getAbsolutePath().equals(items.get(i).getInfection().getFilePath().getAbsolutePath())) {
                refreshItemLater(i);
                break;
            }
        }
    }

    /**
     * An inner class, so each holder is tied to its adapter; it looks up all row views once so
     * that binding does not search the view tree again.
     */
    public class InfectionViewHolder extends RecyclerView.ViewHolder {

        // for overview
        public ImageView icon;

        public TextView typeText;

        public TextView virusNameText;

        public TextView dateText;

        public TextView signatureIdText;

        // for expand view
        public TextView packageNameText;

        public TextView typeLabel;

        public TextView filePathText;

        public TextView systemAppWarning;

        // for swipe view
        public RelativeLayout deleteLayout;

        public RelativeLayout ignoreLayout;

        public RelativeLayout foregroundLayout;

        public RelativeLayout fullInformationLayout;

        /**
         * Captured when the holder is built, before any bind, so onBindViewHolder can undo the
         * disabled-colour background.
         */
        public Drawable defaultForegroundBackground;

        public InfectionViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(ResourceIds.icon);
            typeText = (TextView) itemView.findViewById(ResourceIds.infectionListType);
            virusNameText = (TextView) itemView.findViewById(ResourceIds.infectionListVirus);
            dateText = (TextView) itemView.findViewById(ResourceIds.infectionListDate);
            signatureIdText = (TextView) itemView.findViewById(ResourceIds.infectionListSignature);

            packageNameText = (TextView) itemView.findViewById(ResourceIds.overviewLabel);
            typeLabel = (TextView) itemView.findViewById(ResourceIds.typeLabel);
            filePathText = (TextView) itemView.findViewById(ResourceIds.infectionListFile);
            systemAppWarning = (TextView) itemView.findViewById(ResourceIds.systemAppWarning);

            deleteLayout = (RelativeLayout) itemView.findViewById(ResourceIds.view_for_delete);
            ignoreLayout = (RelativeLayout) itemView.findViewById(ResourceIds.view_for_ignore);
            foregroundLayout = (RelativeLayout) itemView.findViewById(ResourceIds.view_foreground);
            defaultForegroundBackground = foregroundLayout.getBackground();
            // The expanded section whose visibility the click listener and onBindViewHolder
            // toggle; upload button, error label and progress bar are looked up inside it.
            fullInformationLayout = (RelativeLayout) itemView.findViewById(ResourceIds.fullInformation);
        }

        public RelativeLayout getDeleteLayout() {
            return deleteLayout;
        }

        public RelativeLayout getIgnoreLayout() {
            return ignoreLayout;
        }

        public RelativeLayout getForegroundLayout() {
            return foregroundLayout;
        }
    }
}
