package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling of the infection list: the row's foreground slides away and reveals the ignore
 * (swipe left) or delete (swipe right) view below it.
 */
public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Told which row was swiped in which direction.
     */
    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final SwipeListener listener;

    public SwipeCallback(final int dragDirs, final int swipeDirs, final SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX,
                            final float dY, final int actionState, final boolean isCurrentlyActive) {
        if (!(viewHolder instanceof InfectionListAdapter.InfectionViewHolder)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        final InfectionListAdapter.InfectionViewHolder holder = (InfectionListAdapter.InfectionViewHolder) viewHolder;
        holder.getIgnoreLayout().setVisibility(dX < 0 ? View.VISIBLE : View.GONE);
        holder.getDeleteLayout().setVisibility(dX > 0 ? View.VISIBLE : View.GONE);
        getDefaultUIUtil().onDraw(c, recyclerView, holder.getForegroundLayout(), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof InfectionListAdapter.InfectionViewHolder) {
            getDefaultUIUtil().clearView(((InfectionListAdapter.InfectionViewHolder) viewHolder).getForegroundLayout());
        } else {
            super.clearView(recyclerView, viewHolder);
        }
    }
}
