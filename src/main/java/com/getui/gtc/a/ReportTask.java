package com.getui.gtc.a;

/** A scheduled report task. */
interface ReportTask extends Runnable {
}
