// Library-copy branches (androidx.preference DropDownPreference, androidx.appcompat ListPopupWindow) moved out of SpinnerSelectionListener; kept out of the build.
import androidx.preference.DropDownPreference;
import n.C0_2;
import n.q0_2;
            case 1:
                DropDownPreference dropDownPreference = (DropDownPreference) target;
                if (position >= 0) {
                    String entryValue = dropDownPreference.mEntryValues[position].toString();
                    // The value is written only when it differs from mValue, so selecting the same
                    // entry again does nothing.
                    if (!entryValue.equals(dropDownPreference.mValue)) {
                        dropDownPreference.callChangeListener(entryValue);
                        dropDownPreference.setValue(entryValue);
                        break;
                    }
                }
                break;
            default:
                // -1 is AdapterView.INVALID_POSITION.
                if (position != -1) {
                    q0_2 listView = ((C0_2) this.target).mDropDownList;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                }
                break;
        }
