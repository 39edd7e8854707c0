/*
 * The three stages of a tour: not started, in progress and complete.
 */
package com.pritelor.tour;

public enum TourStatus {
    NOT_STARTED, IN_PROGRESS, COMPLETE
}
