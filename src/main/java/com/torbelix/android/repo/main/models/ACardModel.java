package com.torbelix.android.repo.main.models;

import com.torbelix.android.repo.main.entities.ATentaData;

import java.util.Date;

/**
 * Base of the home screen's cards: a row-like model with an id, a state (0 read, 1 unread), its
 * creation time and a priority period. Cards order by rank, which is their priority.
 */
public abstract class ACardModel extends ATentaData implements Comparable<ACardModel> {

    private final long priorityPeriod;

    protected ACardModel(long id, byte state, Date creationTime, long priorityPeriod) {
        super(id, state, creationTime);
        this.priorityPeriod = priorityPeriod;
    }

    public long getPriorityPeriod() {
        return priorityPeriod;
    }

    /** The card's priority; subclasses add their own value. */
    public long getPriority() {
        return priorityPeriod;
    }

    /** The place of the card in the list: lower ranks come first. */
    public long getRank() {
        return getPriority();
    }

    /** A card is read once its state is 0. */
    public boolean isRead() {
        return getState() == 0;
    }

    @Override
    public int compareTo(ACardModel other) {
        return Long.compare(getRank(), other.getRank());
    }
}
