<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['departaments.nou']}" /></h2>
<j:form name="nouDepartament">
	<j:label forId="nom" text="#{msgs['departament.nom']}" />
	<j:inputText id="nom" name="nom" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
	<j:commandButton action="#{adminDepartaments.crearDepartament}" label="#{msgs['boto.crear']}" />
</j:form>
