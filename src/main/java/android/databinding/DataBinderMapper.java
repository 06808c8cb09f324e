/*
 * Maps the app's data-binding layouts to their binding classes. getLayoutId turns a root view's
 * tag string into a layout resource id. getDataBinder takes a layout id and an inflated view and
 * returns the matching binding object by calling that class's static bind method.
 * convertBrIdToString turns a numeric binding-property id back into its name. No method keeps
 * mutable state: each answer comes from a fixed switch or a fixed array, and an unknown input
 * yields null or 0.
 */
package android.databinding;

/**
 * Instances hold no fields, so every lookup depends only on its arguments and the constant tables
 * below.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 21;
  public DataBinderMapper() {
  }
  /**
   * Dispatches on the layout resource id and hands the inflated view and the optional component,
   * unchanged, to the binding class for that layout. The caller must pass the id of the layout the
   * view was inflated from; otherwise the view goes to a bind method written for a different
   * layout. Any id not listed, including 0 from getLayoutId, falls out of the switch and returns
   * null, so callers have to null-check the result.
   */
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    // Case labels must be compile-time constants, so this compiles only while the R.layout fields
    // stay static final ints, and Java rejects two labels with the same value.
    switch(layoutId) {
        // Example: a view inflated from activity_binding_phone arrives with that layout's id,
        // matches here, and gets back an ActivityBindingPhoneBinding.
        case com.x62.sander.R.layout.activity_binding_phone:
          return com.x62.sander.databinding.ActivityBindingPhoneBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_do_task:
          return com.x62.sander.databinding.ActivityDoTaskBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_feed_back:
          return com.x62.sander.databinding.ActivityFeedBackBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_integral_manage:
          return com.x62.sander.databinding.ActivityIntegralManageBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_register:
          return com.x62.sander.databinding.ActivityRegisterBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_task_list:
          return com.x62.sander.databinding.ActivityTaskListBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_team_detail_new:
          return com.x62.sander.databinding.ActivityTeamDetailNewBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_today_task:
          return com.x62.sander.databinding.ActivityTodayTaskBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.activity_verify_screenshot:
          return com.x62.sander.databinding.ActivityVerifyScreenshotBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.fragment_feed_back_result:
          return com.x62.sander.databinding.FragmentFeedBackResultBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.fragment_join_team_new:
          return com.x62.sander.databinding.FragmentJoinTeamNewBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.fragment_mine_new:
          return com.x62.sander.databinding.FragmentMineNewBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.fragment_task:
          return com.x62.sander.databinding.FragmentTaskBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.fragment_task_group:
          return com.x62.sander.databinding.FragmentTaskGroupBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.fragment_team:
          return com.x62.sander.databinding.FragmentTeamBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.header_integral_manage:
          return com.x62.sander.databinding.HeaderIntegralManageBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_feed_back_result:
          return com.x62.sander.databinding.ItemFeedBackResultBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_integral_manage:
          return com.x62.sander.databinding.ItemIntegralManageBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_main_join_team_task1:
          return com.x62.sander.databinding.ItemMainJoinTeamTask1Binding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_main_join_team_task_team1:
          return com.x62.sander.databinding.ItemMainJoinTeamTaskTeam1Binding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_tab:
          return com.x62.sander.databinding.ItemTabBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_tab1:
          return com.x62.sander.databinding.ItemTab1Binding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_task_team:
          return com.x62.sander.databinding.ItemTaskTeamBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.item_team_task_app_new:
          return com.x62.sander.databinding.ItemTeamTaskAppNewBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.view_base:
          return com.x62.sander.databinding.ViewBaseBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.view_item_product:
          return com.x62.sander.databinding.ViewItemProductBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.view_item_task:
          return com.x62.sander.databinding.ViewItemTaskBinding.bind(view, bindingComponent);
        case com.x62.sander.R.layout.view_item_task1:
          return com.x62.sander.databinding.ViewItemTask1Binding.bind(view, bindingComponent);
    }
    // Reached only for ids with no case above.
    return null;
  }
  ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    return null;
  }
  /**
   * Resolves a root view's tag, written as "layout/<layout name>_0", to the layout resource id. It
   * returns 0 when the tag is null or not one of the listed strings, and getDataBinder has no case
   * for 0, so an unknown tag ends as a null binding there.
   */
  int getLayoutId(String tag) {
    // A null tag is answered before hashCode is called, which would otherwise throw a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Switching on the hash jumps straight to the one candidate string instead of comparing the
    // tag against every literal in turn.
    final int code = tag.hashCode();
    // Each case pairs a hash value with the single literal that must also match; the labels are in
    // no particular order, since only their values matter.
    switch(code) {
      case 916705824: {
        // The equals check is needed because different strings can share a hash code; a tag that
        // lands on a case by collision fails here and breaks out to return 0. Example:
        // "layout/fragment_task_group_0" passes both tests and yields
        // R.layout.fragment_task_group.
        if(tag.equals("layout/fragment_task_group_0")) {
          return com.x62.sander.R.layout.fragment_task_group;
        }
        // break leaves the switch instead of falling into the next case, so a failed comparison
        // always ends at the final return.
        break;
      }
      case 497841229: {
        if(tag.equals("layout/view_item_task_0")) {
          return com.x62.sander.R.layout.view_item_task;
        }
        break;
      }
      case 1944224407: {
        if(tag.equals("layout/item_main_join_team_task_team1_0")) {
          return com.x62.sander.R.layout.item_main_join_team_task_team1;
        }
        break;
      }
      case -785188896: {
        if(tag.equals("layout/fragment_task_0")) {
          return com.x62.sander.R.layout.fragment_task;
        }
        break;
      }
      case 1210326010: {
        if(tag.equals("layout/activity_binding_phone_0")) {
          return com.x62.sander.R.layout.activity_binding_phone;
        }
        break;
      }
      case -1778899631: {
        if(tag.equals("layout/item_main_join_team_task1_0")) {
          return com.x62.sander.R.layout.item_main_join_team_task1;
        }
        break;
      }
      case -782029128: {
        if(tag.equals("layout/fragment_team_0")) {
          return com.x62.sander.R.layout.fragment_team;
        }
        break;
      }
      case -1942159121: {
        if(tag.equals("layout/fragment_feed_back_result_0")) {
          return com.x62.sander.R.layout.fragment_feed_back_result;
        }
        break;
      }
      case -726845236: {
        if(tag.equals("layout/item_feed_back_result_0")) {
          return com.x62.sander.R.layout.item_feed_back_result;
        }
        break;
      }
      case 1946176862: {
        if(tag.equals("layout/activity_task_list_0")) {
          return com.x62.sander.R.layout.activity_task_list;
        }
        break;
      }
      case -1288585420: {
        if(tag.equals("layout/item_tab1_0")) {
          return com.x62.sander.R.layout.item_tab1;
        }
        break;
      }
      case 1417871202: {
        if(tag.equals("layout/item_integral_manage_0")) {
          return com.x62.sander.R.layout.item_integral_manage;
        }
        break;
      }
      case -564632279: {
        if(tag.equals("layout/view_item_product_0")) {
          return com.x62.sander.R.layout.view_item_product;
        }
        break;
      }
      case 473261358: {
        if(tag.equals("layout/activity_feed_back_0")) {
          return com.x62.sander.R.layout.activity_feed_back;
        }
        break;
      }
      case 1205360095: {
        // item_tab and item_tab1 have separate cases; the exact equals keeps "layout/item_tab_0"
        // from being taken for the item_tab1 tag or the reverse.
        if(tag.equals("layout/item_tab_0")) {
          return com.x62.sander.R.layout.item_tab;
        }
        break;
      }
      case -1746833786: {
        if(tag.equals("layout/view_item_task1_0")) {
          return com.x62.sander.R.layout.view_item_task1;
        }
        break;
      }
      case 567632178: {
        if(tag.equals("layout/activity_verify_screenshot_0")) {
          return com.x62.sander.R.layout.activity_verify_screenshot;
        }
        break;
      }
      case -549706274: {
        if(tag.equals("layout/activity_integral_manage_0")) {
          return com.x62.sander.R.layout.activity_integral_manage;
        }
        break;
      }
      case -2006896868: {
        if(tag.equals("layout/header_integral_manage_0")) {
          return com.x62.sander.R.layout.header_integral_manage;
        }
        break;
      }
      case 1076070735: {
        if(tag.equals("layout/fragment_mine_new_0")) {
          return com.x62.sander.R.layout.fragment_mine_new;
        }
        break;
      }
      case -1742539942: {
        if(tag.equals("layout/activity_team_detail_new_0")) {
          return com.x62.sander.R.layout.activity_team_detail_new;
        }
        break;
      }
      case -987777055: {
        if(tag.equals("layout/item_task_team_0")) {
          return com.x62.sander.R.layout.item_task_team;
        }
        break;
      }
      case 2013163103: {
        if(tag.equals("layout/activity_register_0")) {
          return com.x62.sander.R.layout.activity_register;
        }
        break;
      }
      case -1909410182: {
        if(tag.equals("layout/fragment_join_team_new_0")) {
          return com.x62.sander.R.layout.fragment_join_team_new;
        }
        break;
      }
      case 75899071: {
        if(tag.equals("layout/activity_today_task_0")) {
          return com.x62.sander.R.layout.activity_today_task;
        }
        break;
      }
      case -1273582593: {
        if(tag.equals("layout/activity_do_task_0")) {
          return com.x62.sander.R.layout.activity_do_task;
        }
        break;
      }
      case -495907404: {
        if(tag.equals("layout/item_team_task_app_new_0")) {
          return com.x62.sander.R.layout.item_team_task_app_new;
        }
        break;
      }
      case -1279002185: {
        if(tag.equals("layout/view_base_0")) {
          return com.x62.sander.R.layout.view_base;
        }
        break;
      }
    }
    // Reached for a tag with no case or a colliding hash whose text differs; 0 is never a valid
    // resource id, so it reads as "no layout".
    return 0;
  }
  /**
   * Translates a binding-property id into its name by using the id as a position in
   * InnerBrLookup.sKeys.
   */
  String convertBrIdToString(int localId) {
    // Both bounds are checked, so a negative or too-large id returns null instead of throwing
    // ArrayIndexOutOfBoundsException. With the single entry below only 0 is valid: 0 gives "_all",
    // while -1 or 1 give null.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }
  /**
   * Keeping the table in a nested class means the array is built when convertBrIdToString first
   * touches it, not when the mapper class loads.
   */
  private static class InnerBrLookup {
    /**
     * Each added name extends the valid id range by one, in array order.
     */
    static String[] sKeys = new String[]{
        "_all"
    };
  }
}
