/*
 * Turns one flat rank index into a title made of a main label followed by a pre-label, both taken
 * from two string lists held by the instance. The pre-label cycles fastest and the main label
 * advances once per full cycle, so N labels and M pre-labels cover indexes 0 to N*M-1. The init
 * methods replace both lists with fixed sets, while the add methods append single entries to build
 * a custom set.
 */
package com.nordeza.ranksystem;

import java.util.ArrayList;
import java.util.List;

public class Labels {

	private List<String> _preLabels = new ArrayList<String>();
	private List<String> _labels = new ArrayList<String>();
	
	public Labels() { }
	
	public String GetTotalLabel(int mainIndex) {
		
		String preLabelString = "";
		
		if (_preLabels.size() != 0) {
			// With the soldier set, index 7 gives 7 % 3 = 1, so the pre-label is "Pionier" and the
			// whole title is "Corporal Pionier".
			int preLabelIndex = mainIndex % _preLabels.size();
			preLabelString = _preLabels.get(preLabelIndex);
		}
		
		String labelString = "";
		
		if (_labels.size() != 0) {
			
			// Advances once per pass over the pre-labels; index 7 with 3 pre-labels gives 2. An
			// index at or past labels times pre-labels runs off the end of the list.
			int labelIndex = mainIndex / Math.max(1, _preLabels.size());
			labelString = _labels.get(labelIndex);
		}
		
		// An empty list contributes an empty part, so the separating space is always present, as
		// in " Legend".
		return labelString + " " + preLabelString;
	}
	
	public void addPreLabel(String label) {
		
		_preLabels.add(label);
	}
	
	public void addLabel(String label) {
		
		_labels.add(label);
	}
	
	/**
	 * 26 labels times 3 pre-labels gives valid indexes 0 to 77.
	 */
	public void initSoldierLabels() {
		
		_preLabels.clear();
		_preLabels.add("Survivor");
		_preLabels.add("Pionier");
		_preLabels.add("Legend");
		
		_labels.clear();
		_labels.add("Private");
		_labels.add("Private First Class");
		_labels.add("Corporal");
		_labels.add("Corporal First Class");
		_labels.add("Sergeant");
		_labels.add("Staff Sergeant");
		_labels.add("Sergeant First Class");
		_labels.add("Master Sergeant");
		_labels.add("First Sergeant");
		_labels.add("Sergeant Major");
		_labels.add("Sergeant Major Of The Undead");
		_labels.add("Warrant Officer");
		_labels.add("Chief Warrant Officer");
		_labels.add("Chief Warrant Officer Of The Undead");
		_labels.add("Lieutenant");
		_labels.add("Captain");
		_labels.add("Major");
		_labels.add("Colonel");
		_labels.add("Brigadier");
		_labels.add("Major General");
		_labels.add("Brigadier General");
		_labels.add("General");
		_labels.add("General Of The Undead");
		_labels.add("Supreme Commander");
		_labels.add("Supreme Commander Of The Undead");
		_labels.add("Supreme Developer Of The Undead");
	}
	
	/**
	 * 6 labels times 3 pre-labels gives valid indexes 0 to 17.
	 */
	public void initNinjaLabels() {
		
		_preLabels.clear();
		_preLabels.add("Survivor");
		_preLabels.add("Pionier");
		_preLabels.add("Legend");
		
		_labels.clear();
		_labels.add("Elite");
		_labels.add("Special");
		_labels.add("Leader");
		_labels.add("Master Ninja");
		_labels.add("Supreme Ninja");
		_labels.add("Ghost Ninja");
	}
}
