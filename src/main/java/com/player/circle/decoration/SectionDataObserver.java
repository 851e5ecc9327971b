/*
 * An empty observer base that GridSectionAverageGapItemDecoration extends to rebuild its sections
 * on data changes.
 */
package com.player.circle.decoration;

import androidx.recyclerview.widget.RecyclerView;

class SectionDataObserver extends RecyclerView.AdapterDataObserver {
}
