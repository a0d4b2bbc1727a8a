/*
 * Implemented by host activities so started fragments can register themselves.
 */
package hjk.wuhandialect.fragment;

public   interface BackHandledInterface {

    public  abstract void setSelectedFragment(BackHandledFragment backHandledFragment);

}
