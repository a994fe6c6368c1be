/*
 * Keeps a stack of fragment classes for a BasicMainScreen. push records a class; pop drops the top
 * and either shows the class now on top via replaceFragment or finishes the screen when none
 * remain.
 */
package unnamed;

import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import java.util.Stack;

public final class FragmentBackStack {
  public final Stack<Class<? extends TorrilixFragment>> backStack = new Stack<>();
  public final BasicMainScreen screen;

  public FragmentBackStack(final BasicMainScreen screen) {
    this.screen = screen;
  }

  public void clear() {
    this.backStack.clear();
  }

  public int size() {
    return this.backStack.size();
  }

  /**
   * Calling pop on an empty stack throws EmptyStackException from java.util.Stack.
   */
  public void pop() {
    this.backStack.pop();
    if (this.backStack.empty()) {
      screen.finish();
    } else {
      Class<? extends TorrilixFragment> fragment = this.backStack.peek();
      screen.replaceFragment(fragment);
    }
  }

  public void push(final Class<? extends TorrilixFragment> fragment) {
    backStack.add(fragment);
  }
}
