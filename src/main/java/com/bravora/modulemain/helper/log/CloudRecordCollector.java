package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Collects the statistics of one cloud-record viewing session of the display screen; it is
 * uploaded when the screen closes.
 */
public interface CloudRecordCollector extends IStsLogCollector {
}
