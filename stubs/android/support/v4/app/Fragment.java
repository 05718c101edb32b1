/*
 * Stand-in for the support library's Fragment: the framework's android.app.Fragment, whose
 * getContext(), getActivity(), getView(), getString(int), onResume() and onActivityCreated(Bundle)
 * the app calls.
 */
package android.support.v4.app;

/**
 * Extends the framework Fragment, unlike the support library's Fragment, so framework managers
 * accept it.
 */
public class Fragment extends android.app.Fragment {
}
