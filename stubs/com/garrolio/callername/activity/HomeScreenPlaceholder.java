/*
 * Temporary stand-in for the home screen, activity/ActivityAllOption.java, which stays out of the
 * build (pom.xml, part 5 exclude list) until the parts it needs are in. The screens that go home
 * name ActivityAllOption.class, so this empty class of that name lets them compile. The pom's
 * exclude pattern matches this folder too, hence the other file name (and a class that is not
 * public). Delete this file when that exclude line goes.
 */
package com.garrolio.callername.activity;

import unnamed.BaseActivity;

class ActivityAllOption extends BaseActivity {
}
