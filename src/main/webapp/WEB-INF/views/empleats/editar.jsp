<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['empleat.editar']}" /></h2>
<j:form name="editarEmpleat">
	<p>
		<j:label forId="codi" text="#{msgs['empleat.codi']}" />
		<j:outputText id="codi" text="#{empleat.codiUsuari}" />
		<j:inputHidden name="clau" value="#{empleat.codiUsuari}" />
	</p>
	<p>
		<j:label forId="nom" text="#{msgs['empleat.nom']}" />
		<j:inputText id="nom" name="nom" value="#{empleat.nom}" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
		<j:label forId="cognom1" text="#{msgs['empleat.cognom1']}" />
		<j:inputText id="cognom1" name="cognom1" value="#{empleat.cognom1}" />
		<j:label forId="cognom2" text="#{msgs['empleat.cognom2']}" />
		<j:inputText id="cognom2" name="cognom2" value="#{empleat.cognom2}" />
	</p>
	<p>
		<j:label forId="idDept" text="#{msgs['empleat.departament']}" />
		<j:select id="idDept" name="idDept" value="#{empleat.departament.id}">
			<j:options elements="#{departaments}" var="d" value="#{d.id}" label="#{d.nom}" />
		</j:select>
	</p>
	<j:label forId="idPerfil" text="#{msgs['empleat.perfil']}" />
	<j:selectRadio id="idPerfil" name="idPerfil" value="#{empleat.perfil.id}" required="true" requiredMessage="#{msgs['camp.obligatori']}">
		<j:options elements="#{perfils}" var="p" value="#{p.id}" label="#{p.nom}" />
	</j:selectRadio>
	<j:label forId="idHabilitats" text="#{msgs['empleat.habilitats']}" />
	<j:selectCheckbox id="idHabilitats" name="idHabilitats" value="#{empleat.habilitats}">
		<j:options elements="#{habilitats}" var="h" value="#{h.id}" label="#{h.nom}" />
	</j:selectCheckbox>
	<j:commandButton action="#{adminEmpleats.editarEmpleat}" label="#{msgs['boto.desar']}">
		<j:param name="id" value="#{empleat.id}" />
	</j:commandButton>
</j:form>
