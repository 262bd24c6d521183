<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['departament.editar']}" /></h2>
<j:form name="editarDepartament">
	<j:label forId="nom" text="#{msgs['departament.nom']}" />
	<j:inputText id="nom" name="nom" value="#{departament.nom}" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
	<j:commandButton action="#{adminDepartaments.editarDepartament}" label="#{msgs['boto.desar']}">
		<j:param name="id" value="#{departament.id}" />
	</j:commandButton>
</j:form>
