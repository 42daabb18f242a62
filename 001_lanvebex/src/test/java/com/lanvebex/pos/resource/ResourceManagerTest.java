/*
 * Covers the resource manager end to end. It creates, finds and deletes every kind of entity, and
 * shows which bad arguments are refused with null or -1. It runs searches by type, subtype,
 * wildcard, case, sort order, several values and identifier. It also sets attributes in session
 * and context form, and reads a table entity's identifier and exportable attributes. byId and
 * names from the base class confirm each result against the stored state, not the returned
 * objects.
 */
package com.lanvebex.pos.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.pos.resource.interfaces.IPLMxPosAbstractTable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosApplication;
import com.lanvebex.pos.resource.interfaces.IPLMxPosDeliverable;
import com.lanvebex.pos.resource.interfaces.IPLMxPosEntity;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProjectResourceMngt;
import com.lanvebex.pos.resource.interfaces.IPLMxPosProxy;
import com.lanvebex.pos.resource.interfaces.IPLMxPosResource;
import com.lanvebex.pos.resource.interfaces.IPLMxPosService;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettings;
import com.lanvebex.pos.resource.interfaces.IPLMxPosSettingsEnvironment;
import com.lanvebex.pos.resource.interfaces.PLMxPosFilter;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Creating, deleting and searching resources, their attributes, the table entity. */
class ResourceManagerTest extends PosTestBase {

	@Test
	void createsAndDeletesEachKindOfResource() throws Exception {
		String n = u("K");
		IPLMxPosProxy proxy = mgr.createProxy(s, n + "p", IPLMxPosProxy.Project);
		IPLMxPosApplication application = mgr.createApplication(s, n + "a");
		IPLMxPosService service = mgr.createService(s, n + "s");
		IPLMxPosDeliverable deliverable = deliverable(n + "d", IPLMxPosDeliverable.CATSettings, "data");
		IPLMxPosSettingsEnvironment environment = mgr.createSettingsEnvironment(s, n + "e");
		IPLMxPosSettings settings = mgr.createSettings(s, n + "t", IPLMxPosSettings.User);
		IPLMxPosProjectResourceMngt prm = mgr.createProjectResourceMngt(s, n + "m");
		IPLMxPosAbstractTable table = mgr.createResourceTable(s, IPLMxPosAbstractTable.DefaultCusto, n + "r");
		// made and kinds are parallel arrays, so entry i of one must stay aligned with entry i of
		// the other when a kind is added.
		IPLMxPosEntity[] made = { proxy, application, service, deliverable, environment, settings, prm, table };
		Class[] kinds = { IPLMxPosProxy.class, IPLMxPosApplication.class, IPLMxPosService.class, IPLMxPosDeliverable.class,
				IPLMxPosSettingsEnvironment.class, IPLMxPosSettings.class, IPLMxPosProjectResourceMngt.class, IPLMxPosAbstractTable.class };
		assertEquals(List.of(n + "p", n + "a", n + "s", n + "d", n + "e", n + "t", n + "m", n + "r"), names(made));
		for (int i = 0; i < made.length; i++)
			assertTrue(kinds[i].isInstance(byId(made[i])), kinds[i].getSimpleName());
		assertEquals(IPLMxPosProxy.Project, proxy.getAttributes().get("V_pno_type"));
		assertEquals(IPLMxPosDeliverable.CATSettings, deliverable.getAttributes().get("V_dlv_type"));
		assertEquals(IPLMxPosSettings.User, settings.getAttributes().get("V_settings_type"));
		assertEquals(n + "r", table.getAttributes().get("V_row_name"));

		// All eight deletes run in order while the array is built, before any assertion, so one
		// failing delete does not stop the others.
		int[] deleted = { mgr.deleteProxy(s, proxy), mgr.deleteApplication(s, application), mgr.deleteService(s, service),
				mgr.deleteDeliverable(s, deliverable), mgr.deleteSettingsEnvironment(s, environment), mgr.deleteSettings(s, settings),
				mgr.deleteProjectResourceMngt(s, prm), mgr.deleteResourceTable(s, table) };
		for (int i = 0; i < made.length; i++) {
			assertEquals(0, deleted[i], kinds[i].getSimpleName());
			assertNull(byId(made[i]), kinds[i].getSimpleName());
		}
	}

	@Test
	void refusesMissingArguments() throws Exception {
		String n = u("M");
		// Each call breaks one rule: an empty name, a null session, an empty type, a null type, an
		// empty custo, an empty attribute table, or an empty file path. Each must return null.
		assertNull(mgr.createApplication(s, ""));
		assertNull(mgr.createService(null, n));
		assertNull(mgr.createProxy(s, n, ""));
		assertNull(mgr.createSettings(s, n, null));
		assertNull(mgr.createResourceTable(s, "", n));
		assertNull(mgr.createResourceTable(ctx, IPLMxPosAbstractTable.DefaultCusto, new Hashtable()));
		assertNull(mgr.createDeliverable(s, n, IPLMxPosDeliverable.PRM, ""));
		// an unreadable file leaves nothing behind
		assertNull(mgr.createDeliverable(s, n, IPLMxPosDeliverable.PRM, "/no/such/dir/" + n));
		// Searching by name n finds nothing, so neither the empty-path nor the missing-file
		// attempt left a deliverable behind.
		assertNull(mgr.search(ctx, s, filter(IPLMxPosDeliverable.PLMType, "PLM_ExternalID", n)));
		assertEquals(-1, mgr.deleteApplication(s, null));
		assertEquals(-1, mgr.deleteResourceTable(ctx, null));
		assertNull(mgr.search(ctx, s, null));
	}

	@Test
	void searchesByTypeAttributesAndIdentifier() {
		// n is "Q" plus eight lowercase hex digits, so low differs from n only in its first
		// letter, "q".
		String n = u("Q"), low = n.toLowerCase();
		IPLMxPosApplication a = mgr.createApplication(s, n + "a");
		mgr.createApplication(s, n + "b");
		mgr.createApplication(s, low + "c");
		mgr.createService(s, n + "v");
		mgr.createApplication(s, "O'" + n);

		// wildcard, case-sensitive by default, ordered
		PLMxPosFilter f = filter(IPLMxPosApplication.PLMType, "PLM_ExternalID", n + "*");
		f.setOrderBy("PLM_ExternalID", PLMxPosFilter.DESCENDING);
		// Case-sensitive "n*" matches n + "a" and n + "b" only. low + "c" starts with "q", the
		// service has the wrong type, and "O'" + n does not start with n.
		assertEquals(List.of(n + "b", n + "a"), names(mgr.search(ctx, s, f)));
		f.isCaseSensitive(false);
		// Ignoring case, low + "c" joins the match and sorts first in descending order: c, b, a.
		// This form takes no session.
		assertEquals(List.of(low + "c", n + "b", n + "a"), names(mgr.search(ctx, f)));
		// a type takes its subtypes, and only them
		assertEquals(Set.of(n + "a", n + "b", n + "v"), nameSet(mgr.search(ctx, s, filter(IPLMxPosResource.PLMType, "PLM_ExternalID", n + "*"))));
		assertNull(mgr.search(ctx, s, filter(IPLMxPosProxy.PLMType, "PLM_ExternalID", n + "*")));
		// several values of one attribute, several attributes
		f = filter(IPLMxPosResource.PLMType, "PLM_ExternalID", n + "a", "PLM_ExternalID", n + "v", "PLM_ExternalID", low + "b");
		assertEquals(Set.of(n + "a", n + "v"), nameSet(mgr.search(ctx, s, f)));
		f.setAttributeValue("V_description", "none");
		// An added attribute must match as well, and no resource has "none" as its description, so
		// the result is null.
		assertNull(mgr.search(ctx, s, f));
		// The apostrophe in the value must be matched literally.
		assertEquals(List.of("O'" + n), names(mgr.search(ctx, s, filter(IPLMxPosApplication.PLMType, "PLM_ExternalID", "O'" + n))));
		// by identifier
		f = new PLMxPosFilter();
		f.setPLMIdentifier(a.getPLMIdentifier());
		IPLMxPosEntity[] found = mgr.search(ctx, f);
		assertEquals(List.of(n + "a"), names(found));
		assertTrue(found[0] instanceof IPLMxPosApplication);
		assertEquals(a.getPLMIdentifier(), found[0].getPLMIdentifier());
		// an admin table search also returns the PnO tables
		mgr.createResourceTable(s, "PLMPosAdminTable", n + "t1");
		mgr.createResourceTable(s, "PnOTableDS", n + "t2");
		found = mgr.search(ctx, s, filter("PLMPosAdminTable/PLMPosAdminTableRef", "PLM_ExternalID", n + "t*"));
		assertEquals(Set.of(n + "t1", n + "t2"), nameSet(found));
		assertTrue(found[0] instanceof IPLMxPosAbstractTable && found[1] instanceof IPLMxPosAbstractTable);
	}

	@Test
	void setsAndReadsAttributes() throws Exception {
		IPLMxPosApplication a = mgr.createApplication(s, u("T"));
		// A fresh application holds an empty string, not null, for an unset description.
		assertEquals("", a.getAttributes().get("V_description"));
		a.setAttributes(s, attrs("V_description", "one", "V_Name", "nm"));
		a.updateAttribute(s, "V_description", "two");
		a.updateAttribute(s, "V_description", null);
		a.updateAttribute(s, "", "three");
		Hashtable got = byId(a).getAttributes();
		// The null value and the empty attribute name were ignored, so "two" from the last valid
		// update stands.
		assertEquals("two", got.get("V_description"));
		assertEquals("nm", got.get("V_Name"));

		// the context forms commit
		a.updateAttribute(ctx, "V_description", "three");
		a.setAttributes(ctx, attrs("V_Name", "nm2"));
		PLMxPosFilter f = new PLMxPosFilter();
		f.setPLMIdentifier(a.getPLMIdentifier());
		// Searching without a session shows that the context-form changes are visible outside it.
		got = mgr.search(ctx, f)[0].getAttributes();
		assertEquals("three", got.get("V_description"));
		assertEquals("nm2", got.get("V_Name"));
		// an attribute that the type lacks is refused, not committed as if set
		assertThrows(Exception.class, () -> a.updateAttribute(ctx, "V_no_such", "x"));
		assertThrows(Exception.class, () -> a.setAttributes(ctx, attrs("V_no_such", "x")));
		assertNotEquals(a.getPLMIdentifier(), mgr.createApplication(s, u("T")).getPLMIdentifier());

		// The two answers contrast a list-valued table attribute with a single-valued one. An
		// unknown type or attribute throws instead of answering false.
		assertTrue(a.isAttributeMultiValuated(ctx, IPLMxPosAbstractTable.PLMType, IPLMxPosAbstractTable.V_row_data));
		assertFalse(a.isAttributeMultiValuated(ctx, IPLMxPosAbstractTable.PLMType, IPLMxPosAbstractTable.V_row_name));
		assertThrows(Exception.class, () -> a.isAttributeMultiValuated(ctx, "NoSuch/Type", "V_Name"));
		assertThrows(Exception.class, () -> a.isAttributeMultiValuated(ctx, IPLMxPosApplication.PLMType, "V_no_such"));
	}

	@Test
	void tableEntityReadsItsIdentifierAndDictionary() {
		String n = u("Tb");
		IPLMxPosAbstractTable t = mgr.createResourceTable(s, IPLMxPosAbstractTable.DefaultCusto, n);
		assertEquals(IPLMxPosAbstractTable.DefaultCusto, t.getCusto());
		assertEquals(IPLMxPosAbstractTable.DefaultType, t.getType());
		// A single string stored on the list attribute is read back below as a one-element
		// String[].
		t.updateAttribute(s, IPLMxPosAbstractTable.V_row_data, "x"); // one value becomes a list
		t.updateAttribute(s, "V_description", "d");
		t.updateAttribute(s, "V_sec_level", "2");
		assertEquals(Map.of(IPLMxPosAbstractTable.V_row_name, n), t.getIdentifierAttributes(ctx));
		// read-write, not empty, not identifying, not kept by the host
		Map exported = t.getExportableAttributes(ctx, null);
		assertEquals(Set.of("PLM_ExternalID", "V_description", IPLMxPosAbstractTable.V_row_data), exported.keySet());
		assertArrayEquals(new String[] { "x" }, (String[]) exported.get(IPLMxPosAbstractTable.V_row_data));
		assertEquals("d", exported.get("V_description"));
		// Passing a map holding V_description drops that key from the result and brings V_row_name
		// in.
		assertEquals(Set.of(IPLMxPosAbstractTable.V_row_name, "PLM_ExternalID", IPLMxPosAbstractTable.V_row_data),
				t.getExportableAttributes(ctx, Map.of("V_description", "d")).keySet());
	}

	@Test
	void contextFormTableAlsoMakesTheCategoryProxyOnce() {
		String n = u("Tc");
		IPLMxPosAbstractTable t1 = mgr.createResourceTable(ctx, "PnOTableDS", attrs("PLM_ExternalID", n + "1", "V_row_name", n + "1"));
		IPLMxPosAbstractTable t2 = mgr.createResourceTable(ctx, "PnOTableDS", attrs("PLM_ExternalID", n + "2", "V_row_name", n + "2"));
		assertEquals(List.of(n + "1", n + "2"), names(new IPLMxPosEntity[] { byId(t1), byId(t2) }));
		// Two context-form tables of one custo leave exactly one proxy whose V_pno_type is that
		// custo.
		assertEquals(1, mgr.search(ctx, filter(IPLMxPosProxy.PLMType, "V_pno_type", "PnOTableDS")).length);
		assertEquals(0, mgr.deleteResourceTable(ctx, t1));
		assertNull(byId(t1));
	}
}
